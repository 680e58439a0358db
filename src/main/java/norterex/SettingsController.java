package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A settings object together with the descriptor of the stored types it is made of.
 */
public final class SettingsController {
  @NotNull
  private final ProjectContainer settings;
  @NotNull
  private final StateDescriptor descriptor;

  public SettingsController(@NotNull final ProjectContainer settings, @NotNull final StateDescriptor descriptor) {
    this.settings = settings;
    this.descriptor = descriptor;
  }

  @NotNull
  public ProjectContainer getSettings() {
    return settings;
  }

  /**
   * Pages read and write the settings object itself, never a copy, so there is nothing the
   * controller has to re-read.
   */
  public void refresh() {
  }
}
