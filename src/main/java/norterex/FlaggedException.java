/*
 * Exception carrying a boolean flag that is set at construction and read through isFlagged.
 * Constructors given no flag set it to false.
 */
package norterex;

public class FlaggedException extends DcommitException
{
    private final boolean flagged;

    public FlaggedException()
    {
        this(false);
    }

    public FlaggedException(boolean flagged)
    {
        this.flagged = flagged;
    }

    public FlaggedException(String message)
    {
        this(message, false);
    }

    public FlaggedException(String message, boolean flagged)
    {
        super(message);
        this.flagged = flagged;
    }

    public FlaggedException(Throwable cause)
    {
        this(cause, false);
    }

    public FlaggedException(Throwable cause, boolean flagged)
    {
        // The protected super constructor copies the cause's message, so this exception reports
        // that message.
        super(cause);
        this.flagged = flagged;
    }

    public boolean isFlagged()
    {
        return flagged;
    }
}
