/*
 * Repository task that deletes a tag by name. runOne logs the tag and calls deleteTag on the
 * connection's ref operations with the options' context, and returns no follow-up shell consumer.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeleteTagOperation
    extends RepositoryTask
{
  @NotNull
  private final String tagName;


  public DeleteTagOperation(@NotNull RepositoryPath remoteInfo, @NotNull String tagName)
  {
    super(remoteInfo);
    this.tagName = tagName;
  }


  @Nullable
  @Override
  protected ShellConsumer runOne(@NotNull FileSource source,
		                              @NotNull RepoConnection connection,
		                              @NotNull OperationOptions args,
		                              @NotNull CommitSelectionListener listener,
		                              @NotNull ProgressReporter progressCallback,
		                              @NotNull CancelCheck cancelCallback)
      throws GitException
  {
    LOG.debug("Delete tag " + source + " (tagName=" + tagName + ")");
    // Any GitException propagates, and the debug line above has already been written even when the
    // delete fails.
    connection.getRefOperations().deleteTag(tagName, args.getContext());
    return null;
  }
}
