/*
 * Visitor queued by SubmoduleCheckoutTask. For each path it calls the registry's closeRepository,
 * advances progress through a ProgressIterator, and records both the path and the root.
 */
package norterex;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

final class SubmoduleVisitor extends VisitorBase {
  public SubmoduleVisitor(Collection<?> items) {
    super(items);
  }

  @Override
  protected void visit(List items, RepoConnection repo, OperationOptions options, Recorder recorder, ProgressReporter progress, CancelCheck checker) throws GitException {
    RepositoryRegistry2 registry = repo.getRegistry();
    Iterator iterator = new ProgressIterator(items, progress);
    while (iterator.hasNext()) {
      FilePath item = (FilePath) iterator.next();
      registry.closeRepository(item, options.getContext());
      recorder.record(item, Phase.PATH, true);
      // Recorded once per item, so n items record the root n times.
      recorder.record(FilePath.ROOT, Phase.ROOT, true);
    }
  }
}
