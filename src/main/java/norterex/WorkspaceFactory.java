/*
 * Opens a LocalRepository from its admin directory and closes it again afterwards.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public interface WorkspaceFactory {
    @NotNull
    LocalRepository open(@NotNull File adminDir);

    void close(@NotNull LocalRepository repo);
}
