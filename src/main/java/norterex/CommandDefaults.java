package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The defaults commands of a runner are run with. The runners use none beyond the defaults of
 * the command itself, so it holds no value.
 */
public final class CommandDefaults {

    private CommandDefaults() {
    }

    @NotNull
    public static CommandDefaults create() {
        return new CommandDefaults();
    }
}
