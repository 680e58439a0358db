/*
 * Fills a formatted date column with the committer date of each CommitInfo2 row, formatted through
 * the given context and formatter, keeping the ColumnVisibility as owner.
 */
package norterex;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * Formatted date column that shows the CommitInfo2 commit (committer) date.
 */
class CommitterDateColumn extends FormattedDateColumn {
    final ColumnVisibility owner;

    CommitterDateColumn(ColumnVisibility visibility, String title, ColumnContext repository, ColumnFormatter formatter) {
        super(title, repository, formatter);
        owner = visibility;
    }

    @Override
    protected Date getDate(@NotNull CommitInfo2 info) {
        return info.getCommitDate();
    }
}
