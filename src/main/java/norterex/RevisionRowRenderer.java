/*
 * Name column for the branch and tag list. It renders each row's owner text, in bold for the
 * current row, followed by an italic <pending> or <closed> marker where one applies. It sorts
 * directory entries ahead of other entries, then by owner text, and applies the ascending flag to
 * the combined result.
 */
package norterex;

final class RevisionRowRenderer extends TextColumn {
    /**
     * Column title read once, when the class is initialised, from BranchManagerStrings.
     */
    public static final String columnName = BranchManagerStrings.getNameLabel();

    public RevisionRowRenderer() {
        super(columnName);
    }

    public void renderCell(RefItem2 item, StyledTextAppender appender) {
        if (item == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (appender == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (item.isCurrent()) {
            appender.setBold(true);
        }
        appender.append(item.getRef().getOwner().getText());
        // Bold is reset whether or not it was set, so the marker that follows is never bold.
        appender.setBold(false);

        // The remote flag takes precedence: a remote row gets <pending> even if it is a recursive
        // directory entry, and only non-remote recursive directory entries get <closed>.
        if (item.isRemote()) {
            appender.append(" ");
            appender.setItalic(true);
            appender.append("<pending>");
            appender.setItalic(false);
        } else if ((item.getRef().isDirectory()) && (((DirectoryEntry) item.getRef()).isRecursive())) {
            appender.append(" ");
            appender.setItalic(true);
            appender.append("<closed>");
            appender.setItalic(false);
        }
    }

    public int compareRows(RefItem2 item1, RefItem2 item2, boolean ascending) {

        if (item1 == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (item2 == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        BranchName n1 = item1.getRef().getOwner();
        BranchName n2 = item2.getRef().getOwner();

        // Entry kind decides first, and owner text only breaks ties between rows of the same kind.
        int result = compareByStatus(item1, item2);
        if (result == 0) {
            result = ObjectUtils.compare(n1.getText(), n2.getText());
        }
        // The ascending flag is applied once to the combined kind and name result, so both keys
        // flip together.
        return ObjectUtils.applyOrder(result, ascending);
    }

    
    /**
     * Returns -1 when only the first row is a directory entry, +1 when only the second is, and 0
     * otherwise; for example, a directory against a file gives -1.
     */
    private static int compareByStatus(RefItem2 item1, RefItem2 item2) {
        if (item1 == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (item2 == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (item1.getRef().isDirectory()) {
            return item2.getRef().isDirectory() ? 0 : -1;
        }
        if (item2.getRef().isDirectory()) {
            return +1;
        }
        return 0;
    }

    @Override
    public void updateCell(Object obj, StyledTextAppender appender) {
        renderCell((RefItem2) obj, appender);
    }

    public int compare(Object obj1, Object obj2, boolean ascending) {
        return compareRows((RefItem2) obj1, (RefItem2) obj2, ascending);
    }

}
