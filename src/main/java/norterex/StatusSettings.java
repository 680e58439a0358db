/*
 * Holds the non-null DetailsSettings that StatusCollector.create unwraps and passes on to the
 * collector and its walker.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Settings for StatusCollector.
 */
public class StatusSettings {
  
  private final DetailsSettings settings;
  
  public StatusSettings(@NotNull DetailsSettings settings) {
    this.settings = settings;
  }

  @NotNull
  public DetailsSettings getSettings() {
    return settings;
  }
}
