/*
 * Exception that carries an integer code along with its message.
 */
package norterex;

public class CodedException extends DcommitException
{
    private final int code;

    public CodedException(int code, String message)
    {
        super(message);
        this.code = code;
    }
}
