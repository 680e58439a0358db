package norterex;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Runs commands given as a list (the command name, then its arguments) in a directory and hands
 * back their exit code and output.
 */
public abstract class AbstractCommandRunner {

    @NotNull
    public abstract CommandDefaults getDefaults();

    @NotNull
    public abstract CommandResult run(File directory, List command) throws DcommitException;
}
