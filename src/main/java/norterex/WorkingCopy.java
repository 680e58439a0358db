package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A working directory assigned to a project: where it lies on disk.
 */
public interface WorkingCopy {

    @NotNull
    RepositoryPath getLocation();
}
