package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The changes of one repository offered for commit, such as its staged or its local changes.
 */
public interface RepositoryRef {

    boolean isEmpty();

    /**
     * The changed files and directories.
     */
    @NotNull
    List<SelectionEntry> getEntries();

    /**
     * The repository the changes belong to.
     */
    @NotNull
    RepositoryPath getLocation();
}
