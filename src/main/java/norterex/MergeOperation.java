/*
 * Repository task that merges one source into a repository, resets stored merge state, reports the
 * commit selection and runs the submodule update step. When the repository's file watcher reports
 * SVN, it then maps each merge head to an SVN branch and writes a merge message naming the remote
 * refs of the branches it finds.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MergeOperation
  extends RepositoryTask
{
  private final TextSource2 mergeSource;
  private final boolean fastForward;
  private final boolean commit;
  private final OutputSink context;
  
  public MergeOperation(RepositoryPath repository, TextSource2 source, boolean fastForward, boolean commit, OutputSink context)
  {
    super(repository);
    if (context == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    }
    this.mergeSource = source;
    this.fastForward = fastForward;
    this.commit = commit;
    this.context = context;
  }
  
  @Override
  protected ShellConsumer runOne(FileSource errorSource, RepoConnection repo, OperationOptions pref, CommitSelectionListener mergeProgress, ProgressReporter progressReporter, CancelCheck controller) throws BaseAppException
  {
    if (errorSource == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (repo == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (pref == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (mergeProgress == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    if (progressReporter == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    }
    if (controller == null) {
      throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
    }
    LOG.debug("Merge " + errorSource + " (fastForward=" + this.fastForward + ", commit=" + this.commit + ")");
    
    // Created before the merge and passed as the first argument to SubmoduleUpdate.update after
    // the merge.
    SubmoduleUpdate processor = SubmoduleUpdate.createIfEnabled(errorSource.getRepository(), repo.getRepositoryFactory(), this.context, null);
    
    new MergeCommand(repo).merge(this.mergeSource, this.commit, this.fastForward, true, false, pref.getContext());
    
    MergeState.reset(repo.getRepository());
    mergeProgress.onCommitSelected(errorSource, Phase.FULL, false);
    
    SubmoduleUpdate.update(processor, null, true, false, true, pref, mergeProgress, progressReporter, controller);
    FileWatcher2 watcher = repo.getFileWatcher();
    // Non-SVN repositories stop here, and no merge message is written.
    if (!watcher.isSvnRepository()) return null;
    LocalRepository repository = repo.getRepository();
    List mergeHeads = repository.getMergeHeads(false);
    List mergedBranches = new ArrayList();
    for (Iterator i = mergeHeads.iterator(); i.hasNext();)
    {
      Label2 mergeHead = (Label2) i.next();
      
      // A merge head with no matching SVN branch, or whose branch has no info, is skipped instead
      // of failing the task.
      SvnBranch key = watcher.getBranches().find(RevisionRef.of(CommitIds.toObjectId(mergeHead)));
      if (key == null) {
        continue;
      }
      
      SvnBranchInfo entry;
      try {
        entry = watcher.getInfo(key);
      } catch (DcommitException e) {
        throw new BaseAppException(e);
      }
      if (entry == null)
      {
        continue;
      }
      
      mergedBranches.add(entry.getRemoteRef().getName());
    }
    // When no branch is found, the repository's merge message is left unchanged.
    if (mergedBranches.isEmpty()) {
      return null;
    }
    
    // For branches a and b the message is Merged from branch 'a', 'b'; for a single branch x it is
    // Merged from branch 'x'.
    StringBuilder builder = new StringBuilder();
    builder.append("Merged from branch ");
    for (int i = 0; i < mergedBranches.size(); i++)
    {
      if (i > 0) {
        builder.append(", ");
      }
      builder.append("'");
      builder.append((String) mergedBranches.get(i));
      builder.append("'");
    }
    
    repository.writeMergeMsg(builder.toString());
    
    // Every path returns null, so this task never hands back a follow-up consumer.
    return null;
  }
}
