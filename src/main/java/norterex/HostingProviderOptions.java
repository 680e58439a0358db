package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * The preferences of one hosting provider as the preferences dialog edits them: the provider
 * builds the controls and moves its settings into and out of them.
 */
public interface HostingProviderOptions {

  @NotNull
  Control createControl(@NotNull Composite parent);

  void loadFrom(@NotNull SettingsStore settings);

  /**
   * Throws when the entered values cannot be stored.
   */
  void saveTo(@NotNull SettingsStore settings) throws ConfigException;
}
