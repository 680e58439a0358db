package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Told about a local directory that holds a repository, or, by a connection check, about a URL
 * found to be reachable, so the repository can be added.
 */
public interface RepositoryListener2 {

  void onDirectory(@NotNull File directory);

  void onRepository(@NotNull ResourceLocation url, @NotNull RepositoryType type);
}
