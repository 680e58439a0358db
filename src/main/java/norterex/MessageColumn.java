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

    /**
     * For tables whose rows are the commits themselves, such as the stash list.
     */
    MessageColumn() {
        this(null, ColumnTitles.getMessageTitle(), new ColumnFormatter<Object, CommitInfo2>() {
            public CommitInfo2 convert(@NotNull Object row) {
                return (CommitInfo2) row;
            }
        });
    }

    @Override
    protected String getColumnText(@NotNull CommitInfo2 info) {
        return info.getMessage();
    }
}
