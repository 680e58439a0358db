/*
 * Date table column that shows the author date. extractDate casts each row to CommitInfo2, so rows
 * of any other type fail with a ClassCastException.
 */
package norterex;

import java.util.Date;

/**
 * Date column.
 */
public final class DateColumn extends DateTableColumn {
    public static final String dateTitle = ColumnTitles.getDateTitle();

    public DateColumn(RepositoryList repositories) {
        super(dateTitle, repositories);
    }

    protected Date getDate(CommitInfo2 info) {
        return info.getAuthorDate();
    }

    @Override
    protected Date extractDate(Object object) {
        return getDate((CommitInfo2) object);
    }
}
