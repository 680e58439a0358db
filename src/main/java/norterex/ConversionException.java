/*
 * Exception for conversion failures, built from a message or from a cause.
 */
package norterex;

public class ConversionException extends DcommitException
{
    public ConversionException(String message)
    {
        super(message);
    }

    public ConversionException(Throwable cause)
    {
        super(cause);
    }
}
