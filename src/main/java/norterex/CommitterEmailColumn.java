/*
 * Fills a formatted text column with the committer email of each CommitInfo2 row, keeping the
 * given ColumnVisibility as owner.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Committer email column.
 */
class CommitterEmailColumn extends FormattedTextColumn {
    final ColumnVisibility owner;

    CommitterEmailColumn(ColumnVisibility visibility, String title, ColumnFormatter formatter) {
        super(title, formatter);
        owner = visibility;
    }

    @Override
    protected String getColumnText(@NotNull CommitInfo2 info) {
        return info.getCommitterEmail();
    }
}
