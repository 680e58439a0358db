/*
 * Table column showing each commit's author email through the superclass's formatter, keeping the
 * visibility it was created with.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Author email column.
 */
class AuthorEmailColumn extends FormattedTextColumn {
    final ColumnVisibility owner;

    AuthorEmailColumn(ColumnVisibility visibility, String title, ColumnFormatter formatter) {
        super(title, formatter);
        owner = visibility;
    }

    @Override
    protected String getColumnText(@NotNull CommitInfo2 info) {
        return info.getAuthorEmail();
    }
}
