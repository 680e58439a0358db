/*
 * Exception for a cancelled operation. DcommitException.wrap creates one from an
 * SVNCancelException.
 */
package norterex;

public class CancelledException2 extends DcommitException
{
    public CancelledException2(String message)
    {
        super(message);
    }

    public CancelledException2(Throwable cause)
    {
        super(cause);
    }

    public CancelledException2()
    {
    }
}
