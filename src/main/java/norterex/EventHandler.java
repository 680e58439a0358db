/*
 * Stores each remote event in a multimap keyed by the event's path, and aborts the caller by
 * throwing AppException once the cancel token reports cancellation.
 */
package norterex;

class EventHandler
  implements RemoteEventHandler
{
  final MultiMap target;
  final CancelCheck token;
  final RemoteFetchTask owner;
  
  EventHandler(RemoteFetchTask owner, MultiMap target, CancelCheck cancelCheck)
  {
    this.owner = owner;
    this.target = target;
    this.token = cancelCheck;
  }
  
  public void handleEvent(RemoteEvent event)
  {
    try {
      // The event is stored before the cancel check, so the event during which cancellation is
      // seen is still kept in the target.
      this.target.put(event.getPath(), event);
      if (this.token.isCancelled()) {
        throw new AppException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }
  
  // rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
  
}
