package norterex;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

/**
 * The time an update check result was last shown to the user.
 */
class UpdateTimestamp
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
}
