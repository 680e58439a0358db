package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Creates the provider that reads one repository root.
 */
public interface RepositoryFactory {

    @NotNull
    RepositoryProvider createProvider(@Nullable FilePath hint, RepoRoot reference, List ignored, RepoTarget versioning);
}
