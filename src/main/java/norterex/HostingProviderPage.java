package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Preferences page of one hosting provider, titled with its display name. The page keeps the
 * provider id so its settings can be matched to the provider.
 */
public final class HostingProviderPage implements ControlFactory {

  @NotNull
  private final String id;
  @NotNull
  private final String displayName;
  @NotNull
  private final HostingProviderOptions options;

  public HostingProviderPage(@NotNull String id, @NotNull String displayName, @NotNull HostingProviderOptions options, String dialogTitle) {
    this.id = id;
    this.displayName = displayName;
    this.options = options;
  }

  @NotNull
  public String getId() {
    return id;
  }

  public String getTitle() {
    return displayName;
  }

  public Control createControl(@NotNull Composite parent) {
    return options.createControl(parent);
  }

  public void loadFrom(@NotNull SettingsStore settings) {
    options.loadFrom(settings);
  }

  public void saveTo(@NotNull SettingsStore settings) throws ConfigException {
    options.saveTo(settings);
  }
}
