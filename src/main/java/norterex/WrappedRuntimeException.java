/*
 * Unchecked exception offering the four usual Throwable constructors: no arguments, a message, a
 * message with a cause, and a cause.
 */
package norterex;

public class WrappedRuntimeException extends RuntimeException
{
    public WrappedRuntimeException()
    {
    }

    public WrappedRuntimeException(String message)
    {
        super(message);
    }

    public WrappedRuntimeException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public WrappedRuntimeException(Throwable cause)
    {
        super(cause);
    }
}
