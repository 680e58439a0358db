package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * "Commit..." of a Git project window: loads the staged and the local changes of the repository
 * focused in the directory tree, lets the user pick the files and the message in the commit dialog
 * and commits them. "Commit & Push" pushes the current branch to its tracked branch right after the
 * commit.
 */
final class GitCommitAction extends BaseAction {
  @NotNull
  private final OperationRequest request;
  @NotNull
  private final ProjectView view;
  private final MessageStore messageStore = new MessageStore() {
    private String message;

    public String load() {
      return message;
    }

    public void save(@NotNull String message) {
      this.message = message;
    }
  };

  GitCommitAction(@NotNull OperationRequest request, @NotNull ProjectView view) {
    super("Commit...");
    this.request = request;
    this.view = view;
  }

  @Override
  protected void performAction() {
    RepositoryView repositoryView = request.getSelection().getView();
    if (repositoryView == null) {
      return;
    }
    final GitRepository repository = repositoryView.getRepoInfo(false).getRepository();
    final TaskContext context = new TaskContext() {
      @NotNull
      public RepositoryFilter getRepositories() {
        return view.getRepositoryContext();
      }

      @NotNull
      public ShellSource getShellSource() {
        return view.projectIndex;
      }
    };
    view.commandSet.enqueue(new TemplateMessageTask(context, new FileSource(repository, FilePath.ROOT)) {
      protected void applyMessage(@NotNull RepositoryRef changes, String template) {
        CommitDialog dialog = createDialog(repository, changes, template, messageStore,
            view.app.getProfile().getPersistentTree().getCommitSettings(), view.app.getOperationRunner(), view.getSettings());
        if (dialog.open()) {
          view.commandSet.refresh(createCommit(dialog, repository, messageStore), new JobLabel("Commit"));
        }
      }
    });
  }

  /**
   * The staged changes are those of the loaded changes that are in the index; untracked and
   * missing files are offered as the commit settings suggest. The message git prepared (MERGE_MSG,
   * as a merge, revert or cherry-pick leaves it), else the commit template, fills an empty message.
   */
  @NotNull
  static CommitDialog createDialog(@NotNull GitRepository repository, @NotNull RepositoryRef changes, String template,
                                   @NotNull MessageStore store, @NotNull CommitSettings settings, @NotNull LogServices services,
                                   @NotNull ProgressMonitor monitor) {
    List<SelectionEntry> staged = new ArrayList<SelectionEntry>();
    List<SelectionEntry> local = new ArrayList<SelectionEntry>();
    for (SelectionEntry entry : changes.getEntries()) {
      FileStatus status = ((ChangedFile) entry).getStatus();
      if (status == FileStatus.UNTRACKED && !settings.getSecondFlag() || status == FileStatus.MISSING && !settings.getFirstFlag()) {
        continue;
      }
      local.add(entry);
      if (((ChangedFile) entry).getStageState() == StageState.STAGED) {
        staged.add(entry);
      }
    }
    LocalRepository localRepository = repository.getLocalRepository();
    boolean merging = localRepository.isMerging();
    try {
      String message = StringUtils.firstNonBlank(localRepository.readMergeMsg(), template);
      if (StringUtils.nullIfEmpty(store.load()) == null && message != null) {
        store.save(message);
      }
    } catch (BaseAppException e) {
      CommitDialog.LOG.warn(e.getMessage(), e);
    }
    return new CommitDialog(new ChangedFiles(changes.getLocation(), staged), new ChangedFiles(changes.getLocation(), local), false, merging, true, null, store, null,
        settings, services, null, LogRequest.create(new FileSource(repository, FilePath.ROOT), null),
        !repository.getRemotes().getRemotes().isEmpty(), null, monitor);
  }

  /**
   * The files checked in the local changes are staged and committed alone; the staged changes are
   * committed as they are. A merge in progress gives a merge commit, or a simple commit of the
   * merged changes (its merge heads dropped). Commit & Push hands the push on as the commit's
   * post-commit hook. The stored message is cleared once the commit is made.
   */
  @NotNull
  static QueuedCommand createCommit(@NotNull CommitDialog dialog, @NotNull final GitRepository repository, @NotNull final MessageStore store) {
    final String message = dialog.getMessageText();
    final boolean squash = !dialog.isMergeSelected() && repository.getLocalRepository().isMerging();
    CommitHandler handler = new CommitHandler() {
      public String resolveMessage(@NotNull RepoConnection connection, boolean amend) throws BaseAppException {
        if (squash) {
          try {
            connection.getRepository().getRepository().writeMergeHeads(null);
          } catch (IOException e) {
            throw new BaseAppException(e);
          }
        }
        return message;
      }

      public void finish(@NotNull RepoConnection connection) {
        store.save("");
      }
    };
    PostCommitHook push = dialog.isCommitAndPushRequested() ? createPush(repository) : null;
    if (!dialog.isLocalSelected()) {
      return new CommitRequest(repository, new CommitAllOperation(repository, handler, false, dialog.isAmendSelected(), false, push));
    }
    List files = new ArrayList();
    for (FilePath path : dialog.getCommitTarget().getSelectedFiles()) {
      files.add(new FileSource(repository, path));
    }
    return new CommitRequest(repository, new CommitOperation(files, handler, dialog.isAmendSelected(), push));
  }

  /**
   * Pushes the current branch to the branch it tracks, else to the branch of the same name of
   * origin (or the only remote).
   */
  @NotNull
  static PostCommitHook createPush(@NotNull GitRepository repository) {
    GitRef branch = repository.getHead();
    RepositoryConfig config = repository.getRemotes();
    Referable tracking = config.getTrackingEntry(branch);
    RemoteEntry remote = tracking instanceof RemoteSpec ? ((RemoteSpec) tracking).getRemote() : null;
    if (remote == null) {
      remote = config.getOrigin() != null ? config.getOrigin() : config.getRemotes().get(0);
    }
    String target = tracking != null && tracking.getReference() != null ? tracking.getReference().getLeafName() : branch.getLeafName();
    try {
      return new PushRunner(remote, RefSpecWrapper.create(branch.getFullName(), GitRef.fromBranch(target).getFullName(), false), false);
    } catch (BaseAppException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Runs a commit operation on the window's repository access; the repository is refreshed
   * afterwards.
   */
  private static final class CommitRequest implements QueuedCommand {
    @NotNull
    private final GitRepository repository;
    @NotNull
    private final Object operation;

    CommitRequest(@NotNull GitRepository repository, @NotNull Object operation) {
      this.repository = repository;
      this.operation = operation;
    }

    @NotNull
    public Set getPaths() {
      return Collections.singleton(repository.getDirectory());
    }

    public ShellConsumer run(Object target, @NotNull ProgressCallback callback, @NotNull final CommitSelectionListener listener,
                             @NotNull ProgressReporter progress, @NotNull CancelCheck cancel) throws BaseAppException {
      OperationOptions options = new OperationOptions(callback.commandLog());
      // The operations report the committed files as paths of this one repository.
      ResultSink sink = new ResultSink() {
        public void onCommitSelected(@NotNull FileSource file, @NotNull Phase phase, boolean mark) {
          listener.onCommitSelected(file, phase, mark);
        }

        public void onCompleted(@NotNull Collection files, @NotNull Phase phase, boolean mark) {
          for (Iterator i = files.iterator(); i.hasNext();) {
            onCommitSelected(new FileSource(repository, (FilePath) i.next()), phase, mark);
          }
        }

        public boolean isTracked(@NotNull FilePath path, boolean recursive) {
          return false;
        }
      };
      if (operation instanceof CommitOperation) {
        ((CommitOperation) operation).execute((RepositoryFilter) target, options, sink, progress, cancel);
        return null;
      }
      return ((CommitAllOperation) operation).execute((RepositoryFilter) target, options, sink, progress, cancel);
    }
  }
}
