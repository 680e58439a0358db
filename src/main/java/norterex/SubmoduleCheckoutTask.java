/*
 * Lets the user act on one selected submodule. isApplicable accepts only a view whose node is
 * ready, whose location is a submodule, and whose repository exists and is not empty. execute asks
 * for confirmation and, only if the user agrees, queues a SubmoduleVisitor for that one item,
 * which calls the registry's closeRepository on it. The constructor hands the task to the request
 * through addAndRun straight away.
 */
package norterex;

import java.util.Collections;
import org.jetbrains.annotations.NotNull;

public final class SubmoduleCheckoutTask extends RepositoryChecks<OperationRequest> {
  public SubmoduleCheckoutTask(OperationRequest source, RepositoryContext2 context) {
    super(source, context);
    source.addAndRun(this);
  }

  protected boolean isApplicable(@NotNull OperationRequest source) {
    if (!super.isApplicable(source)) {
      return false;
    }
    RepositoryView item = source.getSelection().getView();

    if (item == null) {
      return false;
    }

    if (!item.getNode(false).isReady() || !ResultType.isSubmodule(item.getRepositoryLocation())) {
      return false;
    }
    GitRepository repository = item.getRepository();
    if (repository == null || repository.isEmpty()) {
      return false;
    }

    return true;
  }

  protected void execute(@NotNull OperationRequest operationRequest) {
    ProgressMonitor progress = context.getProgressMonitor();
    // isApplicable returns false for a missing view, so here the view is asserted non-null rather
    // than checked.
    RepositoryView source = (RepositoryView) Assertions.notNull(operationRequest.getSelection().getView());
    RepositoryItem item = source.getItem(true);

    // Nothing is queued when ok is false, so declining leaves no side effects.
    boolean ok = ErrorReporter.confirm(
      Strings.checkoutTitle(),
      Texts.formatName(source.getNode(true)),
      Texts.checkoutButton(),
      Strings.checkoutLabel(),
      false,
      progress
    );

    if (ok) {
      // A one-element list, so the visitor's ProgressIterator covers just this item.
      SubmoduleVisitor visitor = new SubmoduleVisitor(Collections.singletonList(item));
      JobLabel jobLabel = new JobLabel(Strings.checkoutTitle());
      context.getTaskQueue().add(visitor, jobLabel);
    }
  }
}
