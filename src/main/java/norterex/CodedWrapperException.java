/*
 * Exception built either from a plain message or by wrapping a CodedException.
 */
package norterex;

public class CodedWrapperException extends DcommitException
{
    public CodedWrapperException(String message)
    {
        super(message);
    }

    public CodedWrapperException(CodedException cause)
    {
        super(cause);
    }
}
