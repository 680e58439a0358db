package norterex;

import org.eclipse.swt.widgets.Display;

/**
 * Creates the actions of the main tool bar's repository commands.
 */
public interface Toolbar {

    BaseAction createCommitAction();

    BaseAction createBranchAction();

    BaseAction createPullAction(ProgressMonitor monitor);

    BaseAction createPushAction(ProgressMonitor monitor);

    BaseAction createFetchAction(Display display);

    BaseAction createStashAction(ProgressMonitor monitor);
}
