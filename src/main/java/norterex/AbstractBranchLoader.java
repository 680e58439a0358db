package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.Repository;
import org.jetbrains.annotations.NotNull;

/**
 * Reads the branches, tags, remote branches and config of a repository in the background and then
 * hands them to applyBranches, which runs with the window context (for example to open a dialog).
 */
abstract class AbstractBranchLoader extends RepositoryTask {

  protected AbstractBranchLoader(@NotNull RepositoryPath repository) {
    super(repository);
  }

  /**
   * branches holds the tag names, remotes the remote branch names (both short names).
   */
  protected abstract void applyBranches(@NotNull BranchNameValidator validator, @NotNull BranchContextHolder viewMode,
      @NotNull List branches, @NotNull List remotes, @NotNull RepositoryConfig config);

  @Override
  protected ShellConsumer runOne(@NotNull FileSource source, @NotNull RepoConnection connection,
      @NotNull OperationOptions options, @NotNull CommitSelectionListener listener,
      @NotNull ProgressReporter progress, @NotNull CancelCheck cancelCheck) throws BaseAppException {
    final List<String> localBranches = new ArrayList<String>();
    final List<String> tags = new ArrayList<String>();
    final List<String> remotes = new ArrayList<String>();
    for (HeadState state : (List<HeadState>) connection.getRefs().getRefs()) {
      GitRef ref = state.getRef();
      if (ref.isTag()) {
        tags.add(ref.getShortName());
      } else if (ref.isRemote()) {
        if (!ref.isRemoteHead()) {
          remotes.add(ref.getShortName());
        }
      } else if (ref.isBranch()) {
        localBranches.add(ref.getShortName());
      }
    }
    String currentBranch;
    try {
      currentBranch = connection.getRepository().getRepository().getBranch();
    } catch (IOException e) {
      throw new BaseAppException(e);
    }
    final BranchNameValidator validator = new BranchNameValidator(localBranches, currentBranch);
    final BranchContextHolder tagNames = new TagNames(tags);
    final RepositoryConfig config = RepositoryConfig.of(connection.getRepository(), connection.getConfigSource());
    return new ShellConsumer() {
      public void accept(@NotNull ProgressMonitor monitor) {
        applyBranches(validator, tagNames, tags, remotes, config);
      }
    };
  }

  /**
   * The tags read by the loader, checked against Git's ref name rules.
   */
  static final class TagNames implements BranchContextHolder {
    @NotNull
    private final List<String> tags;

    TagNames(@NotNull List<String> tags) {
      this.tags = tags;
    }

    public void checkTagName(@NotNull String name) throws LicenseException {
      if (name.length() == 0 || !Repository.isValidRefName(Constants.R_TAGS + name)) {
        throw new LicenseException("'" + name + "' is not a valid tag name.");
      }
    }

    public boolean tagExists(@NotNull String name) {
      return this.tags.contains(name);
    }
  }
}
