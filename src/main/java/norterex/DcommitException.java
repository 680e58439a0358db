/*
 * Base checked exception for the dcommit code. The static wrap turns any throwable into one, and a
 * cancellation becomes a CancelledException2.
 */
package norterex;

import org.tmatesoft.svn.core.SVNCancelException;

public class DcommitException extends Exception
{
    public static DcommitException wrap(Throwable t)
    {
        if (t instanceof SVNCancelException)
        {
            return new CancelledException2(t);
        }
        return new DcommitException(t);
    }

    public DcommitException()
    {
    }

    public DcommitException(String message)
    {
        super(message);
    }

    public DcommitException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /**
     * Copies the cause's message, so getMessage reads the same as the wrapped exception's message.
     */
    protected DcommitException(Throwable cause)
    {
        super(cause.getMessage(), cause);
    }
}
