/*
 * A table column that shows each entry's commit date, with its title from ColumnTitles and dates
 * formatted through the given DateFormats.
 */
package norterex;

import java.util.Date;

final class CommitDateColumn extends ColumnBase<RepoEntry> {
    public CommitDateColumn(DateFormats context) {
        super(ColumnTitles.getCommitDateTitle(), context);

        if (context == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
    }

    @Override
    protected Date getCommitDate(RepoEntry entry) {
        return entry.getDate();
    }
}
