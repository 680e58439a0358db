package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What the actions of a changes view need to run: the rule their work runs by, and the progress
 * monitor of the window, for dialogs.
 */
public interface Services extends CommandRule {

    @NotNull
    ProgressMonitor getProgressMonitor();

    /**
     * Runs the compare tasks of the view.
     */
    @NotNull
    Dispatcher getDispatcher();
}
