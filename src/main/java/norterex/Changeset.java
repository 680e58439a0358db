package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A changeset a status node belongs to; its id is the path node paths are resolved under.
 */
public interface Changeset {

    @NotNull
    FilePath getId();
}
