// Stand-in for the IM SDK (io.rong.imlib.model), written from this app's calls: a delivered message.
package io.rong.imlib.model;

public class Message {
    private final Conversation.ConversationType type;
    private final String targetId;
    private final int messageId;
    private final MessageContent content;
    private final long sentTime;

    public Message(Conversation.ConversationType type, String targetId, int messageId,
            MessageContent content, long sentTime) {
        this.type = type;
        this.targetId = targetId;
        this.messageId = messageId;
        this.content = content;
        this.sentTime = sentTime;
    }

    /**
     * Unlike the SDK's Message, this stub offers no getTargetId or getMessageId; only content and
     * sent time.
     */
    public MessageContent getContent() { return content; }

    public long getSentTime() { return sentTime; }

    @Override
    public String toString() {
        UserInfo u = content.getUserInfo();
        return "Message{id=" + messageId + ", " + type + ":" + targetId + ", sender="
                + (u == null ? null : u.getUserId()) + ", sentTime=" + sentTime + ", content=" + content + "}";
    }
}
