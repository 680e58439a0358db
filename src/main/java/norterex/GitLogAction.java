package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the log window for the file selected in the files table of a Git project window, or else
 * for the selected working tree; an open log window of the working tree comes to the front.
 */
final class GitLogAction extends RepositoryChecks<OperationRequest> {

  @NotNull
  private final RepositoryOpener opener;
  @NotNull
  private final ShellSource shellSource;

  GitLogAction(@NotNull OperationRequest request, @NotNull RepositoryContext2 context, @NotNull RepositoryOpener opener, @NotNull ShellSource shellSource) {
    super(request, context);
    this.opener = opener;
    this.shellSource = shellSource;
    request.addAndRun(this);
  }

  @Override
  protected boolean isApplicable(@NotNull OperationRequest request) {
    return request.getSelectedRepository() != null;
  }

  @Override
  protected void execute(@NotNull OperationRequest request) {
    FileRow row = request.getLogSelection().getSingleItem();
    File file = row != null ? row.getRepositoryNode(false).getDirectory() : Assertions.assertNotNull(request.getSelectedRepository()).getDirectory();
    opener.queueOpen(file, false, null, context.getTaskQueue(), shellSource);
  }
}
