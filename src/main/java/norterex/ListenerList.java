/*
 * Keeps ObjectListener instances in the order added and, on fire, passes the same value to each in
 * that order. A listener added twice is kept twice and notified twice, and remove drops only the
 * first equal entry.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ListenerList
{
   private final List listeners = new ArrayList();


   public void addListener(@NotNull ObjectListener listener) {
      this.listeners.add(listener);
   }

   public void fire(Object value) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         ObjectListener listener = (ObjectListener)iterator.next();
         listener.accept(value);
      }

   }

   public void removeListener(@NotNull ObjectListener listener) {
      this.listeners.remove(listener);
   }
}
