package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * The settings object a hosting provider stores; null until the provider has stored one.
 */
public final class ProviderSettings {
  @Nullable
  private ProjectContainer settings;

  @Nullable
  public ProjectContainer getSettings() {
    return settings;
  }

  public void setSettings(@Nullable ProjectContainer settings) {
    this.settings = settings;
  }
}
