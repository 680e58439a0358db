package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A window whose status text is shown in a status bar. Listeners receive each new text; null
 * clears it.
 */
public interface StatusHost {

  void addStatusListener(@NotNull StringListener listener);
}
