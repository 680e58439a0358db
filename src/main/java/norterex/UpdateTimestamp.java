/*
 * Holds a date that may be null and stores it through StateHelper under the key updateShownDate.
 */
package norterex;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The time an update check result was last shown to the user.
 */
class UpdateTimestamp implements Persistable
{
    @Nullable
    private Date date;

    @Nullable
    public Date getDate() {
        return date;
    }

    public void setDate( @Nullable Date date ) {
        this.date = date;
    }

    public void writeTo(@NotNull StateWriter writer) throws StateException {
        StateHelper.writeDate(writer, "updateShownDate", date);
    }

    public void readFrom(@NotNull StateReader reader) throws StateException {
        // Passes the current date as the fallback, so the date stays unchanged when nothing is
        // stored.
        date = StateHelper.readDate(reader, "updateShownDate", date);
    }
}
