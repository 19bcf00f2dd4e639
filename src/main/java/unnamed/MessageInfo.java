package unnamed;

/**
 * The last message of a chat notification: who sent it, its text, when, whether the chat is a
 * group and whether the user sent it.
 */
public final class MessageInfo {
    public final String sender;
    public final String text;
    public final long timestamp;
    public final boolean isGroup;
    public final boolean isFromSelf;

    public MessageInfo(String sender, String text, long timestamp, boolean isGroup, boolean isFromSelf) {
        this.sender = sender;
        this.text = text;
        this.timestamp = timestamp;
        this.isGroup = isGroup;
        this.isFromSelf = isFromSelf;
    }
}
