/*
 * Reveals a file in the macOS Finder by running osascript with a small AppleScript that receives
 * the absolute path as its argument. The process output is drained through ProcessStreamPumper
 * using processRunner. An IOException when starting the process is logged and then handed to the
 * subclass through onRevealFailed.
 */
package norterex;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public abstract class FinderRevealer {
    private final static Logger3 LOG = LoggerFactory
            .getLogger("sc.application.revealInFinder");
    private final DetailsSettings processRunner;

    /**
     * Called when an IOException occurred during {@link FinderRevealer#reveal(java.io.File)}.
     *
     * @param e an IOException which arised during {@link FinderRevealer#reveal(java.io.File)}
     * @param file the file that could not be revealed
     */
    protected abstract void onRevealFailed(@NotNull IOException e, @NotNull File file);

    protected FinderRevealer(@NotNull final DetailsSettings processRunner) {
        this.processRunner = processRunner;
    }

    public final void reveal(@NotNull File file) {
        final String path = file.getAbsolutePath();
        // The path is passed as the last argv item rather than spliced into the script text, so
        // quotes in a file name do not change the script.
        final String[] commands = new String[] {"/usr/bin/osascript", "-e",
                "on run argv", "-e",
                "tell app \"Finder\" to reveal (item 1 of argv as POSIX file)",
                "-e", "tell app \"Finder\" to activate", "-e", "end run",
                path};
        try {
            // Returns once both output readers have started. It does not wait for osascript to
            // finish, and the exit status is never checked.
            ProcessStreamPumper.consume(Runtime.getRuntime().exec(commands),
                    processRunner);
        } catch (IOException e) {
            LOG.error("Error revealing '" + path + "' in Finder", e);
            onRevealFailed(e, file);
        }
    }
}
