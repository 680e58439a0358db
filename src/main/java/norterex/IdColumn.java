/*
 * Shows the text of each commit's id in a formatted table column.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Commit id column.
 */
class IdColumn extends FormattedTextColumn {
    final ColumnVisibility owner;

    IdColumn(ColumnVisibility visibility, String title, ColumnFormatter formatter) {
        super(title, formatter);
        owner = visibility;
    }

    @Override
    protected String getColumnText(@NotNull CommitInfo2 info) {
        Label2 commitId = info.getCommitId();
        // A commit without an id gets null as its text instead of failing.
        return commitId == null ? null : commitId.getText();
    }
}
