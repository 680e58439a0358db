/*
 * DcommitException used to carry a cause, such as the SVNKit error rethrown from MergeInfo.merge.
 */
package norterex;

public class WrappedDcommitException extends DcommitException
{
    public WrappedDcommitException(String message)
    {
        super(message);
    }

    public WrappedDcommitException(Throwable cause)
    {
        super(cause);
    }

    public WrappedDcommitException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
