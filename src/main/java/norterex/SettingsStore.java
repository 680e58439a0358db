package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * The settings a hosting provider keeps in the project store.
 */
public interface SettingsStore {
  /**
   * The account's user name; null while no account is configured.
   */
  @Nullable
  String getUserName();
}
