package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * A repository a provider is created for, known by its root directory.
 */
public interface RepoRoot {

    @NotNull
    File getRoot();
}
