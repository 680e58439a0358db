package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Told about a local directory that holds a repository, so the repository can be added.
 */
public interface RepositoryListener2 {

  void onDirectory(@NotNull File directory);
}
