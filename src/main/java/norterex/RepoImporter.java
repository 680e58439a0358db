package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Takes a repository created on a hosting service account into the application, by its name and URL.
 */
public interface RepoImporter {

  void importRepository(@NotNull String name, @NotNull String url);
}
