package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What the actions of one project view work with: the view, its change list, the command set that
 * runs their commands and the repository context.
 */
public class ActionContext {

  private final AppContext app;
  private final ProjectView view;
  private final ChangeListStore changeList;
  private final ProjectCommandSet commandSet;
  private final ProjectRepositoryContext repositoryContext;

  public ActionContext(@NotNull AppContext app, @NotNull ProjectView view, @NotNull ChangeListStore changeList,
                       @NotNull ProjectCommandSet commandSet, @NotNull ProjectRepositoryContext repositoryContext) {
    this.app = app;
    this.view = view;
    this.changeList = changeList;
    this.commandSet = commandSet;
    this.repositoryContext = repositoryContext;
  }

  /** The view's monitor, used as parent for the dialogs the actions open. */
  public ProgressMonitor getMonitor() {
    return view.getSettings();
  }

  /** Runs the commands the actions create. */
  @NotNull
  public ProjectCommandSet getRunner() {
    return commandSet;
  }
}
