/*
 * Column titled "Message" that casts each row to RefItem2 and shows the comment from its details;
 * a null row is rejected.
 */
package norterex;

final class MessageColumn2 extends ColumnRenderer {
    public MessageColumn2() {
        super("Message");
    }

    public String getCommitMessage(RefItem2 item) {
        if (item == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return item.getDetails().getComment();
    }

    @Override
    public String getText(Object obj) {
        return getCommitMessage((RefItem2) obj);
    }
}
