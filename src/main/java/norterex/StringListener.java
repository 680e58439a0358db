package norterex;

/**
 * Represents a callback method
 *
 */
public interface StringListener
{
   /**
    * Called with one string value, which may be null.
    */
   void onValue(String value);
}
