/*
 * Bridges Lua script calls to the RongCloud IM client for chat rooms: execute maps an action name
 * to connecting, joining or quitting a room, sending a text message, or registering for incoming
 * messages. Each action saves its Lua callback id in a static field, then starts an asynchronous
 * SDK call. That call's callbacks post a status string through sendCallbackMessage to the shared
 * callbackHandler under a per-action code. The handler matches the code to the saved id and hands
 * the string back to Lua through LuaManager.nativeAsyncRet. Incoming messages take the same route
 * as a JSON string under code 257.
 */
package com.elmerex.video.rongcloud;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.elmerex.lib.luatojava.base.LuaContent;
import com.elmerex.lib.luatojava.base.LuaResult;
import com.elmerex.lib.luatojava.base.LuaResult.Status;
import com.elmerex.video.Util;
import com.elmerex.video.VenusActivity;
import com.elmerex.video.VenusApplication;
import com.elmerex.video.luatojava.LuaManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.OperationCallback;
import io.rong.imlib.RongIMClient.SendMessageCallback;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RongcloudObserver extends LuaContent {

    private Context context;

    private static RongcloudObserver instance = null;

    /**
     * One saved id per action, shared by every instance. A new call of the same action overwrites
     * it, so an older pending SDK callback is delivered to the newest id. A null id makes the
     * handler drop that result.
     */
    public static String getMessageCallbackId = null;
    public static String joinChatRoomCallbackId = null;
    public static String quitChatRoomCallbackId = null;
    public static String sendMessageCallbackId = null;
    public static String connectCallbackId = null;

    public RongcloudObserver() {
        // Registers a fresh receive listener with the SDK for each instance built, so incoming
        // messages reach Lua through code 257.
        context = VenusActivity.appActivity;
        RongIMClient.setOnReceiveMessageListener(new MyReceiveMessageListener());
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes this class.
     * Every Lua callback runs there, whatever thread the SDK used.
     */
    public static Handler callbackHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Util.Trace("$$$ Rongcloud msg.what ==" + msg.what);
            switch (msg.what) {
                case 257:
                    if (getMessageCallbackId != null) {
                        Util.Trace("$$$m_Handler==getMessage_callback==== nativeAsyncRet ==");
                        // msg.obj + "" turns a null object into the text "null". The status is
                        // always OK, so Lua tells success from failure only by the string, such as
                        // "onError".
                        LuaManager.getInstance().nativeAsyncRet(getMessageCallbackId, new LuaResult(Status.OK, msg.obj + "").toCallbackString());
                    }
                    break;
                case 258:
                    if (joinChatRoomCallbackId != null) {
                        Util.Trace("$$$m_Handler==joinChatRoom_callback==== nativeAsyncRet ==");
                        LuaManager.getInstance().nativeAsyncRet(joinChatRoomCallbackId, new LuaResult(Status.OK, msg.obj + "").toCallbackString());
                    }
                    break;
                case 259:
                    if (quitChatRoomCallbackId != null) {
                        Util.Trace("$$$m_Handler===quitChatRoom_callback=== nativeAsyncRet ==");
                        LuaManager.getInstance().nativeAsyncRet(quitChatRoomCallbackId, new LuaResult(Status.OK, msg.obj + "").toCallbackString());
                    }
                    break;
                case 260:
                    if (sendMessageCallbackId != null) {
                        Util.Trace("$$$m_Handler===sendMessage_callback=== nativeAsyncRet ==");
                        LuaManager.getInstance().nativeAsyncRet(sendMessageCallbackId, new LuaResult(Status.OK, msg.obj + "").toCallbackString());
                    }
                    break;
                case 261:
                    if (connectCallbackId != null) {
                        Util.Trace("$$$m_Handler===connect_callback=== nativeAsyncRet ==");
                        LuaManager.getInstance().nativeAsyncRet(connectCallbackId, new LuaResult(Status.OK, msg.obj + "").toCallbackString());
                    }
                default:
                    break;
            }
        }
    };

    @Override
    public LuaResult execute(String action, JSONArray args, String callbackId) {
        LuaResult localResult = null;
        Util.Trace("RongcloudObserver===action =" + action);

        try {

            if (action.equals("setGetMessageListen")) {
                // Only stores the id. Messages are delivered once some instance's constructor has
                // registered the receive listener.
                getMessageCallbackId = callbackId;

            } else if (action.equals("connect")) {
                connectCallbackId = callbackId;
                Util.Trace("=ACTION_connect==args.getString(0)===" + args.getString(0));
                connect(args.getString(0));

            } else if (action.equals("sendMessage")) {
                Util.Trace("$$$ACTION_sendMessage ===getString(0)==" + args.getString(0) + "===getString(1)====="
                        + args.getString(1) + "===getString(2)=====" + args.getString(2) + "===getString(3)====="
                        + args.getString(3) + "===getString(4)=====" + args.getString(4));
                // args.getString(0) targetId
                // args.getString(1) message text
                // args.getString(2) userId
                // args.getString(3) userName
                // args.getString(4) userPicUrl
                sendMessageCallbackId = callbackId;
                // The text, user id, name and portrait URL are attached to the message, so
                // receivers can read the sender from TextMessage.getUserInfo.
                TextMessage myMessage = TextMessage.obtain(args.getString(1));
                myMessage.setUserInfo(new UserInfo(args.getString(2), args.getString(3), Uri.parse(args
                        .getString(4))));
                // Sends into the chat room whose id is args[0]. Success and failure both post code
                // 260, with "onSuccess" or "onError".
                RongIMClient.getInstance().sendMessage(ConversationType.CHATROOM, args.getString(0), myMessage, null,
                        null, new SendMessageCallback() {

                            @Override
                            public void onSuccess(Integer messageId) {
                                Util.Trace("sendMessage=======onSuccess");
                                sendCallbackMessage("onSuccess", 260);
                            }

                            @Override
                            public void onError(Integer errorCode, RongIMClient.ErrorCode e) {
                                Util.Trace("sendMessage==onError");
                                sendCallbackMessage("onError", 260);
                            }
                        }, null);

            } else if (action.equals("joinChatRoom")) {
                joinChatRoomCallbackId = callbackId;
                String chatRoomId = args.getString(0);
                // The count arrives as a string and is parsed here. A non-numeric value throws
                // NumberFormatException, which the JSONException catch below does not handle.
                int defMessageCount = Integer.parseInt(args.getString(1));
                Util.Trace("ACTION_joinChatRoom==chatRoomId===" + chatRoomId + "====defMessageCount====" + defMessageCount);
                RongIMClient.getInstance().joinChatRoom(chatRoomId, defMessageCount, new OperationCallback() {

                    @Override
                    public void onSuccess() {
                        Util.Trace("joinChatRoom==onSuccess");
                        sendCallbackMessage("onSuccess", 258);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Util.Trace("joinChatRoom==onError");
                        sendCallbackMessage("onError", 258);
                    }
                });
            } else if (action.equals("quitChatRoom")) {
                quitChatRoomCallbackId = callbackId;
                String chatRoomId = args.getString(0);
                Util.Trace("ACTION_quitChatRoom==chatRoomId===" + chatRoomId);
                RongIMClient.getInstance().quitChatRoom(chatRoomId, new OperationCallback() {
                    @Override
                    public void onSuccess() {
                        Util.Trace("quitChatRoom==onSuccess");
                        sendCallbackMessage("onSuccess", 259);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Util.Trace("quitChatRoom==onError");
                        sendCallbackMessage("onError", 259);
                    }
                });
            } else {
                // An unrecognized action is answered at once with OK and an empty string, and no
                // callback id is stored.
                localResult = new LuaResult(Status.OK, "");
                return localResult;
            }
        } catch (JSONException e) {
            return new LuaResult(Status.JSON_EXCEPTION);
        }

        return localResult;
    }

    private void connect(String token) {
        // Connects only when the current process name equals the package name. In any other
        // process nothing happens, and the Lua callback for connect never fires.
        if (VenusActivity.appActivity.getApplicationInfo().packageName.equals(VenusApplication
                .getCurProcessName(VenusActivity.appContext))) {
            /**
             * 建立与融云服务器的连接
             */
            RongIMClient.connect(token, new RongIMClient.ConnectCallback() {

                /**
                 * Token 错误
                 */
                @Override
                public void onTokenIncorrect() {
                    Util.Trace("--onTokenIncorrect");
                    sendCallbackMessage("onTokenIncorrect", 261);
                }

                /**
                 * 连接融云成功
                 *
                 * @param userid 当前 token 对应的用户 id
                 */
                @Override
                public void onSuccess(String userid) {
                    handleConnectSuccess(userid);
                }

                /**
                 * 连接融云失败
                 *
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Util.Trace("--onError" + errorCode);
                    sendCallbackMessage("onError", 261);
                }

                // Reports success as the plain string "onSuccess" under code 261. The user id is
                // only traced, not passed to Lua.
                public void handleConnectSuccess(String userid) {
                    Util.Trace("--onSuccess---" + userid);
                    sendCallbackMessage("onSuccess", 261);
                }
            });
        }
    }

    /**
     * 消息接收的监听器
     */
    private class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

        /**
         * 收到消息的处理。
         *
         * @param message 收到的消息实体。
         * @param left    剩余未拉取消息数目。
         * @return 始终返回 false。
         */
        @Override
        public boolean onReceived(Message message, int left) {
            Util.Trace("MyReceiveMessageListener==333=onReceived =" + message.toString() + "===left====="
                    + left);
            // Empty-string defaults keep every JSON field present even when the content has no
            // text or user info.
            String userId = "";
            String nickName = "";
            String portraitUrl = "";
            String sentTime = "";
            String mText = "";
            MessageContent content = message.getContent();
            // For content other than TextMessage, the text and user fields stay empty strings,
            // while sentTime is always filled. A sender with no user info leaves the user fields
            // empty, and one with no portrait leaves portraitUrl empty.
            if (content instanceof TextMessage) {
                mText = ((TextMessage) content).getContent();
                UserInfo userInfo = ((TextMessage) content).getUserInfo();
                if (userInfo != null) {
                    userId = userInfo.getUserId();
                    nickName = userInfo.getName();
                    portraitUrl = userInfo.getPortraitUri() == null ? "" : userInfo.getPortraitUri().toString();
                }
            }
            // Concatenation turns the long timestamp into decimal text, so a value of 1234 is sent
            // as "1234" inside quotes.
            sentTime = message.getSentTime() + "";
            Util.Trace("MyReceiveMessageListener===mText =" + mText);

            // The JSON is assembled by hand, so every value must pass through escapeJson. A null
            // field becomes the quoted string "null", not JSON null.
            // 将返回值返回给lua端
            String json = String.format(
                    "{\"mText\":\"%s\",\"userId\":\"%s\",\"nickName\":\"%s\",\"portraitUrl\":\"%s\",\"sentTime\":\"%s\"}",
                    mText == null ? "null" : escapeJson(mText), userId == null ? "null" : escapeJson(userId),
                    nickName == null ? "null" : escapeJson(nickName), portraitUrl == null ? "null" : escapeJson(portraitUrl),
                    sentTime == null ? "null" : escapeJson(sentTime));
            Util.Trace("MyReceiveMessageListener===mStr =" + json);
            sendCallbackMessage(json, 257);

            return false;
        }
    }

    // 转义 JSON 字符串内容（不含两侧引号）
    private static String escapeJson(String value) {
        // JSONObject.quote escapes the value and adds surrounding quotes. The substring strips
        // those quotes, so a"b becomes a\"b, ready to sit inside the quotes of the format string.
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    static void sendCallbackMessage(String message, int flag) {
        // Takes a pooled Message and queues it on callbackHandler, so callers on any SDK thread
        // hand off to the handler's thread. Messages are delivered in the order they were posted.
        android.os.Message msg = callbackHandler.obtainMessage();
        msg.what = flag;
        msg.obj = message;
        callbackHandler.sendMessage(msg);
    }
}
