package norterex;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the repository actions that register on a request. Subclasses narrow isApplicable and
 * do their work in execute; checkHasHead stops actions that need a commit to work on.
 */
public abstract class RepositoryChecks<T> extends ActionBase<T> {

  @NotNull
  protected final RepositoryContext2 context;

  protected RepositoryChecks(@NotNull T request, @NotNull RepositoryContext2 context) {
    super(request);
    if (context == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    this.context = context;
  }

  /**
   * Every request is applicable here; subclasses add their own conditions on top.
   */
  protected boolean isApplicable(@NotNull T request) {
    return true;
  }

  /**
   * The action may run exactly when it is applicable, unless a subclass says otherwise.
   */
  protected boolean canRun(@NotNull T request) {
    return isApplicable(request);
  }

  protected abstract void execute(@NotNull T request);

  /**
   * Shows an error titled with the given text and returns false when HEAD does not resolve to a
   * commit, as in a repository without any commit yet.
   */
  protected static boolean checkHasHead(@NotNull GitRepository repository, @NotNull String title, @NotNull ProgressMonitor monitor) {
    if (repository.getHeadCommitId() != null) {
      return true;
    }
    ErrorReporter.showError(title, "The repository has no HEAD commit yet.", "Please commit first.", false, monitor);
    return false;
  }

  /**
   * Stops at the first repository without a HEAD commit, after showing the error for it.
   */
  protected static boolean checkAllHaveHead(@NotNull Collection repositories, @NotNull String title, @NotNull ProgressMonitor monitor) {
    for (Iterator i = repositories.iterator(); i.hasNext();) {
      if (!checkHasHead((GitRepository) i.next(), title, monitor)) {
        return false;
      }
    }
    return true;
  }
}
