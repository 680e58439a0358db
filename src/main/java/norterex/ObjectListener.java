/*
 * Callback that receives one value of type T through accept.
 */
package norterex;

public interface ObjectListener<T>
{
   void accept(T value);
}
