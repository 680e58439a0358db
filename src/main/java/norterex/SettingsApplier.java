package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Settings that can be applied to the window that shows them.
 */
public interface SettingsApplier {

  void applyTo(@NotNull SettingsHost context);
}
