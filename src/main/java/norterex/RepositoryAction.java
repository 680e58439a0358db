package norterex;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the request actions that work on the repository of the selected view. isApplicableTo
 * checks the request first; the repositories and the selection then go to isApplicable and
 * perform.
 */
public abstract class RepositoryAction extends RepositoryChecks<OperationRequest> {

  @NotNull
  protected final RepositoryFilter repositories;

  protected RepositoryAction(@NotNull OperationRequest request, @NotNull RepositoryContext2 context, @NotNull RepositoryFilter repositories) {
    super(request, context);
    if (repositories == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    this.repositories = repositories;
  }

  protected abstract boolean isApplicableTo(Object request);

  protected abstract boolean isApplicable(Set repositories, Selection selection);

  protected abstract void perform(Set repositories, Selection selection);

  @Override
  protected boolean isApplicable(@NotNull OperationRequest request) {
    if (!super.isApplicable(request) || !isApplicableTo(request)) {
      return false;
    }
    Selection selection = request.getSelection();
    return isApplicable(getRepositories(selection), selection);
  }

  @Override
  protected void execute(@NotNull OperationRequest request) {
    Selection selection = request.getSelection();
    perform(getRepositories(selection), selection);
  }

  /**
   * The repository of the selected view, or none without a view or while its repository is missing.
   */
  @NotNull
  private static Set getRepositories(@NotNull Selection selection) {
    RepositoryView view = selection.getView();
    return view != null && view.isOpen() ? Collections.singleton(view.getRepository()) : Collections.emptySet();
  }
}
