package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Text column of a commit list. The formatter turns each row into the commit whose text the
 * subclass picks; a row without a commit has no text.
 */
abstract class FormattedTextColumn extends ColumnRenderer<Object> {
    @NotNull
    private final ColumnFormatter formatter;

    protected FormattedTextColumn(String title, @NotNull ColumnFormatter formatter) {
        super(title);
        this.formatter = formatter;
    }

    protected abstract String getColumnText(@NotNull CommitInfo2 info);

    @Override
    public String getText(Object row) {
        CommitInfo2 info = (CommitInfo2) formatter.convert(row);
        return info == null ? null : getColumnText(info);
    }
}
