package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks for the name of the repository to create on a hosting service account and for the
 * account's password.
 */
public interface RepoFetcher {

  /**
   * The name of the repository to create, or null when the user cancels.
   */
  @Nullable
  String getRepositoryName(@NotNull String providerName);

  /**
   * The password of the account, or null when the user cancels.
   */
  @Nullable
  String getPassword(@NotNull String providerName, @NotNull String userName);
}
