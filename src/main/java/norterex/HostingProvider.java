package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A hosting service the preferences show a page for, identified by its id.
 */
public interface HostingProvider
{
  @NotNull
  String getId();

  @NotNull
  String getDisplayName();

  /**
   * The page of this provider in the preferences dialog.
   */
  @NotNull
  HostingProviderOptions createOptions(String dialogTitle);

  /**
   * The stored types of this provider's settings.
   */
  @NotNull
  StateDescriptor getSettingsPage();

  /**
   * This provider's settings, kept in the given holder.
   */
  @NotNull
  SettingsStore getStore(@NotNull ProviderSettings settings);

  /**
   * The entry of the clone URL menu that lists the repositories of the configured account.
   */
  @NotNull
  RepoSource createSource(@NotNull Notifier nm);
}
