package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The Git executables the application's Git operations run with.
 */
public final class ProfileStore
{
    private final GitExecutables executables;

    public ProfileStore( @NotNull GitExecutables executables ) {
        super();

        this.executables = executables;
    }
}
