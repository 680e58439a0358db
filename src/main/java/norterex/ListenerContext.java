package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What model listeners get from the panel they act in: the dispatcher their tasks run through.
 */
public interface ListenerContext {

  @NotNull
  Dispatcher getDispatcher();
}
