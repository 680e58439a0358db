package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Something that can be restarted and tells its listeners after every change.
 */
public interface Restartable {

  void addListener(@NotNull Listener2 listener);
}
