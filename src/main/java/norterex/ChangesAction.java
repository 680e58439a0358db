package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the actions on the changes view. The action is enabled while isApplicable accepts the
 * model, and performing it hands the model to performAction. Registered on the model, it follows
 * the model's changes.
 */
public abstract class ChangesAction<M extends ChangesModel> extends ActionBase<M> {
  @NotNull
  private final ActionContext actionContext;

  protected ChangesAction(@NotNull M model, @NotNull ActionContext actionContext) {
    super(model);
    if (actionContext == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    this.actionContext = actionContext;
  }

  @Override
  protected boolean isApplicable(@NotNull M model) {
    return true;
  }

  protected abstract void performAction(@NotNull M model);

  @NotNull
  protected final ActionContext getActionContext() {
    return actionContext;
  }

  /**
   * Only a valid repository passes. For any other the user is told why the action cannot run.
   */
  protected boolean checkRecord(@NotNull RepositoryRecord record, String title, @NotNull ProgressMonitor monitor) {
    RepoValidity status = record.getStatus();
    if (status == RepoValidity.VALID) {
      return true;
    }
    ErrorReporter.showMessage(title, "The repository is not available.",
                              "The repository '" + record.getDirectory() + "' is " + status + ".", false, monitor);
    return false;
  }

  @Override
  protected final void execute(@NotNull M model) {
    performAction(model);
  }
}
