/*
 * Exposes a cancellation flag, which StatusWalker polls through StatusListener.
 */
package norterex;

public interface Cancellable {

  boolean isCancelled();

}
