package norterex;

/**
 * Callback taking one untyped value.
 */
public interface ObjectListener
{
   /**
    * Receives whatever value the caller fires, possibly null.
    */
   void onEvent(Object value);
}
