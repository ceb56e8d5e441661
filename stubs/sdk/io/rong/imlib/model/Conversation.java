// Stand-in for the IM SDK (io.rong.imlib.model), written from this app's calls: conversation types.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType { CHATROOM }
}
