package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Hands out the settings of a project window: its dialog settings and bindings.
 */
public interface SettingsProvider {

  @NotNull
  SettingsHolder getSettings();
}
