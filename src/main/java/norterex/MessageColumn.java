package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Message column.
 */
class MessageColumn extends FormattedTextColumn {
    final ColumnVisibility owner;

    MessageColumn(ColumnVisibility visibility, String title, ColumnFormatter formatter) {
        super(title, formatter);
        owner = visibility;
    }

    @Override
    protected String getColumnText(@NotNull CommitInfo2 info) {
        return info.getMessage();
    }
}
