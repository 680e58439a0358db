package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The exit code of a command run and the text it wrote to its output and error streams.
 */
public final class CommandResult {

    private final int exitCode;
    @NotNull
    private final String output;
    @NotNull
    private final String errorMessage;

    public CommandResult(int exitCode, @NotNull String output, @NotNull String errorMessage) {
        this.exitCode = exitCode;
        this.output = output;
        this.errorMessage = errorMessage;
    }

    public int getExitCode() {
        return exitCode;
    }

    @NotNull
    public String getOutput() {
        return output;
    }

    @NotNull
    public String getErrorMessage() {
        return errorMessage;
    }
}
