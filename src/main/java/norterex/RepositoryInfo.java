package norterex;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * What a log needs to know of its repository: the working tree directory and the refs. It also
 * keeps the log's serialized branch selection and the recently applied selections.
 */
public interface RepositoryInfo extends SelectionStore, SelectionHistory {

    @NotNull
    File getDirectory();

    @NotNull
    List getRefs();

    /**
     * The column layout of the repository's commit table.
     */
    @NotNull
    TableKey getOptions();
}
