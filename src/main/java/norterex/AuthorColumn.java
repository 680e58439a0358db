/*
 * Table column whose cell text is each commit's author name, rendered through the ColumnFormatter
 * passed to the base class.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Author name column.
 */
class AuthorColumn extends FormattedTextColumn {
    final ColumnVisibility owner;

    AuthorColumn(ColumnVisibility visibility, String title, ColumnFormatter formatter) {
        super(title, formatter);
        owner = visibility;
    }

    @Override
    protected String getColumnText(@NotNull CommitInfo2 info) {
        return info.getAuthorName();
    }
}
