package norterex;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * Date column of a commit list. The formatter turns each row into the commit whose date the
 * subclass picks; a row without a commit has no date.
 */
abstract class FormattedDateColumn extends DateColumnBase {
    @NotNull
    private final ColumnFormatter formatter;

    protected FormattedDateColumn(String title, @NotNull ColumnContext context, @NotNull ColumnFormatter formatter) {
        super(title, context);
        this.formatter = formatter;
    }

    protected abstract Date getDate(@NotNull CommitInfo2 info);

    @Override
    protected final Date getDate(Object row) {
        CommitInfo2 info = (CommitInfo2) formatter.convert(row);
        return info == null ? null : getDate(info);
    }
}
