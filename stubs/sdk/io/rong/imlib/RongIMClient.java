// Stand-in for the IM SDK (io.rong.imlib), written from this app's calls. No IM server is rebuilt:
// everything is in-process, with one client per process. Chat rooms are the rooms this client
// joined; a message sent to a joined room is delivered to the receive listener (the sender is a
// member too). Callbacks run synchronously on the caller's thread.
package io.rong.imlib;

import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.HashSet;
import java.util.Set;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static volatile OnReceiveMessageListener listener;
    private final Set<String> rooms = new HashSet<>();
    private int lastMessageId;

    public enum ErrorCode { PARAMETER_ERROR, NOT_IN_CHATROOM }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userid);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public static RongIMClient getInstance() { return INSTANCE; }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener l) { listener = l; }

    /** The token stands for the user id before its first ':' (the whole token when it has none); an empty id is incorrect. */
    public static void connect(String token, ConnectCallback callback) {
        String userId = token == null ? "" : token.split(":", 2)[0];
        if (userId.isEmpty()) callback.onTokenIncorrect();
        else callback.onSuccess(userId);
    }

    /** count (messages to pull on joining) is ignored: no room history is kept. */
    public void joinChatRoom(String chatRoomId, int count, OperationCallback callback) {
        if (chatRoomId == null || chatRoomId.isEmpty()) {
            callback.onError(ErrorCode.PARAMETER_ERROR);
            return;
        }
        synchronized (this) { rooms.add(chatRoomId); }
        callback.onSuccess();
    }

    public void quitChatRoom(String chatRoomId, OperationCallback callback) {
        boolean joined;
        synchronized (this) { joined = rooms.remove(chatRoomId); }
        if (joined) callback.onSuccess();
        else callback.onError(ErrorCode.NOT_IN_CHATROOM);
    }

    /** pushContent, pushData and resultCallback are not used (no offline push; the caller passes null). */
    public void sendMessage(ConversationType type, String targetId, MessageContent content, String pushContent,
            String pushData, SendMessageCallback callback, Object resultCallback) {
        int id;
        boolean joined;
        synchronized (this) {
            id = ++lastMessageId;
            joined = rooms.contains(targetId);
        }
        if (content == null) {
            callback.onError(id, ErrorCode.PARAMETER_ERROR);
        } else if (!joined) {
            callback.onError(id, ErrorCode.NOT_IN_CHATROOM);
        } else {
            callback.onSuccess(id);
            OnReceiveMessageListener l = listener;
            if (l != null) l.onReceived(new Message(type, targetId, id, content, System.currentTimeMillis()), 0);
        }
    }
}
