package norterex;

/**
 * Receives the submodules a RemoteWalker meets.
 */
interface RemoteEventHandler {
  void handleEvent(RemoteEvent event);
}
