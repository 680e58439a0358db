package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies the compare options in effect at the moment of the call.
 */
public interface CompareOptionsSource {

  @NotNull
  CompareOptions getCurrent();
}
