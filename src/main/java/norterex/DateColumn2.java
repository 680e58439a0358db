/*
 * Date column, titled "Date", that casts each row object to RefItem2 and shows the date from its
 * details.
 */
package norterex;

import java.util.Date;

final class DateColumn2 extends DateColumnBase {
    public DateColumn2(ColumnContext context){
        super("Date", context);
        // The context is checked only after super has already received it.
        if (context == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
    }

    protected Date getRevisionDate(RefItem2 item) {
        return item.getDetails().getDate();
    }

    @Override
    protected Date getDate(Object obj) {
        return getRevisionDate((RefItem2) obj);
    }
}
