package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The kinds of repository the program handles, with the name shown to the user and the name of
 * the administrative directory in a working tree.
 */
public enum RepositoryType {
    GIT("Git", ".git"),
    HG("Mercurial", ".hg"),
    SVN("SVN", ".svn");

    @NotNull
    private final String displayName;
    @NotNull
    private final String directoryName;

    RepositoryType(@NotNull String displayName, @NotNull String directoryName) {
        this.displayName = displayName;
        this.directoryName = directoryName;
    }

    @NotNull
    public String getDisplayName() {
        return this.displayName;
    }

    @NotNull
    public String getDirectoryName() {
        return this.directoryName;
    }
}
