/*
 * Creates a tag in the background and, when a remote is given, pushes only that tag to it. In both
 * cases the current commit is selected again afterwards, and runOne returns null.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class AddTagOperation extends RepositoryTask {

   @NotNull
   private final String tagName;
   private final TextSource2 tagTarget;
   private final boolean overwriteExisting;
   private final String tagMessage;
   /**
    * Remote to push the new tag to; null means tag only, as AddTagAction2 passes when no push was
    * requested.
    */
   private final Remote pushTask;

   public AddTagOperation(@NotNull RepositoryPath path, @NotNull String tagName, TextSource2 tagTarget, boolean overwriteExisting, String tagMessage, Remote pushTask) {
      super(path);
      this.tagName = tagName;
      this.tagTarget = tagTarget;
      this.overwriteExisting = overwriteExisting;
      this.tagMessage = tagMessage;
      this.pushTask = pushTask;
   }

   @Override
   protected ShellConsumer runOne(@NotNull FileSource source, @NotNull RepoConnection connection, @NotNull OperationOptions ctx, @NotNull CommitSelectionListener sel, @NotNull ProgressReporter monitor, @NotNull CancelCheck cancel) throws BaseAppException {
      LOG.info("Add Tag " + this.tagName + " (overwriteExistingTag=" + this.overwriteExisting + ", message='" + this.tagMessage + "')");
      // Overwrite and message go to createTag as chosen in the dialog; tagTarget may be null,
      // since AddTagAction2 passes its nullable callback.
      connection.getRefOperations().createTag(this.tagName, this.tagTarget, this.overwriteExisting, this.tagMessage, ctx.getContext());
      // Without a push target the command ends after tagging and selects the current commit
      // again.
      if(this.pushTask == null) {
         sel.onCommitSelected(source, Phase.CURRENT, false);
         // Returning null leaves no follow-up to run on the window context.
         return null;
      } else {
         // push only the newly created tag
         RefSpecBuilder spec = new RefSpecBuilder();
         spec.add(GitRef.fromTag(this.tagName));
         RefSpecWrapper refSpec = spec.build(false);
         PushRunner pushTask = new PushRunner(this.pushTask, refSpec, false);
         ProgressReporter subMonitor = ProgressSplitter.split(monitor, 1L, 2L);
         subMonitor.setProgress(0L, 1L);
         pushTask.run(connection, ctx, subMonitor, cancel);
         // The current commit is selected again after the push has run.
         sel.onCommitSelected(source, Phase.CURRENT, false);
         return null;
      }
   }
}
