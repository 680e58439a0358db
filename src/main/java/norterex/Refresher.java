package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Refreshes what is shown for one compare type.
 */
public interface Refresher {

   void refresh(@NotNull CompareType type);
}
