package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What the actions of a changes view need to run: the progress monitor of the window, for dialogs.
 */
public interface Services {

    @NotNull
    ProgressMonitor getProgressMonitor();
}
