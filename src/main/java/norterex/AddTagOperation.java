package norterex;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Creates a tag at the given revision (HEAD when none is given) and, when a remote is given, pushes
 * the tag to it.
 */
final class AddTagOperation extends RepositoryTask {

  @NotNull private final String tagName;
  @Nullable private final TextSource2 revision;
  private final boolean overwrite;
  @Nullable private final String message;
  @Nullable private final Remote pushTarget;

  public AddTagOperation(
      @NotNull RepositoryPath repo,
      @NotNull String tagName,
      @Nullable TextSource2 revision,
      boolean overwrite,
      @Nullable String message,
      @Nullable Remote pushTarget
  ) {
    super( repo );
    this.tagName = tagName;
    this.revision = revision;
    this.overwrite = overwrite;
    this.message = message;
    this.pushTarget = pushTarget;
  }

  @Override
  protected ShellConsumer runOne(
      @NotNull FileSource performer,
      @NotNull RepoConnection connection,
      @NotNull OperationOptions options,
      @NotNull CommitSelectionListener listener,
      @NotNull ProgressReporter progress,
      @NotNull CancelCheck cancelCheck
  ) throws BaseAppException {
    LOG.debug( "Add tag " + performer + " (tagName=" + tagName + ";revision=" + revision + ";overwrite=" + overwrite + ";push=" + pushTarget + ")" );
    GitRefCommands refDb = new GitRefCommands( connection );
    refDb.createTag( tagName, revision, overwrite, message, options.getContext() );
    if( pushTarget != null ) {
      refDb.runGit( "push", Arrays.asList( pushTarget.getName(), org.eclipse.jgit.lib.Constants.R_TAGS + tagName ), options.getContext() );
    }
    listener.onCommitSelected( performer, Phase.DEFAULT, false );
    return null;
  }

}
