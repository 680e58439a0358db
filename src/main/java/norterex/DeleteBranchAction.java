/*
 * Delete action for the branch table. It is enabled only for a selected item that is neither
 * tracked nor hidden, and it dispatches by ref kind. Remote refs of an item with a scope get an
 * SVN removal prompt, remote refs without a scope get a choice between removing remotely or only
 * locally, and the remaining refs get a plain delete confirmation. Every path that goes ahead
 * hands its operation to the branch manager panel under the Delete Branch label.
 */
package norterex;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.jetbrains.annotations.NotNull;

	final class DeleteBranchAction
			extends ActionBase<ViewTable> {
		private final ProgressMonitor parentContext;
		private final	GitRepository repository;
		private final	BranchManagerPanel actionRunner;

		public DeleteBranchAction(GitRepository repository,
			BranchManagerPanel actionRunner, ProgressMonitor parentContext, ViewTable table) {
			super(table);
			this.repository = repository;
			this.actionRunner = actionRunner;
			this.parentContext = parentContext;
			setName(Messages.toActionText(Messages.getDeleteText()));
			setKeyStroke(KeyStroke.getInstance(0, 127));
			table.addAction(this);
		}

    @Override
    protected boolean isApplicable(@NotNull ViewTable table)
    {
      BranchItem item  = (BranchItem)table.getSelectedItem();
      return item != null && !item.isTracked() && !item.isHidden();
    }


    @Override
    protected void execute(@NotNull ViewTable table)
    {
      @NotNull BranchItem        item  = (BranchItem)Assertions.assertNotNull(table.getSelectedItem());
      @NotNull HeadState     state = item.getItem();
      // Each helper returns true once it has claimed the item, whether or not the user went ahead,
      // so execution stops here.
      if (removeSvnRemoteBranch(item))
        return;
      if (removeRemoteBranch(item))
        return;
      // Only non-remote refs get this far, because between them the two helpers claim every remote
      // ref.
      @NotNull GitRef ref   = state.getRef();
      @NotNull String        name  = ref.getShortName();
      @NotNull String        kind;
      if (ref.isBranch())
        kind  = "local branch '" + name + "'";
      else
      {
        Assertions.assertTrue(ref.isRemote());
        kind  = "remote branch '" + name + "'";
      }
      boolean confirmed = ErrorReporter.confirm(Messages.getDeleteText(),
                                                         "Are you sure to delete the " + 
                                                         kind + "?",
                                                         "You will not be able to restore it.",
                                                         Messages.getDeleteText(),
                                                         true,
                                                         parentContext);
      // Declining leaves the branch in place and runs nothing.
      if (!confirmed)
        return;

      actionRunner.runLocalAction(new DeleteBranchOperation(repository, ref), "Delete Branch");
    }


    /**
     * Claims remote refs of items with a non-null scope. A no from the prompt still returns true,
     * so the caller does not fall through to the other delete paths.
     */
    private boolean removeSvnRemoteBranch(BranchItem item)
    {
      if (item.getScope() == null)
        return false;
      @NotNull HeadState state = item.getItem();
      @NotNull GitRef ref = state.getRef();
      if (!ref.isRemote())
        return false;
      @NotNull String        name    = ref.getShortName();
      if (ErrorReporter.confirm(Messages.getDeleteText(), "Do you want to remove the remote branch " + name + " from the SVN repository?", "Note, that only on next fetch the remote branch will be added as 'dead' branch, again.", "Remove", false, parentContext))
      {
        actionRunner.runLocalAction(new RemoveRemoteBranchOperation(repository, state.getRef()), "Delete Branch");
      }
      return true;
    }


    private boolean removeRemoteBranch(BranchItem item)
    {
      // Complements removeSvnRemoteBranch: only items without a scope are handled here.
      if (item.getScope() != null)
        return false;

      @NotNull HeadState state = item.getItem();
      @NotNull GitRef ref   = state.getRef();
      if (!ref.isRemote())
        return false;

      @NotNull String        name    = ref.getShortName();
      int choice = ErrorReporter.askChoice(Messages.getDeleteText(),
                                          "Do you want to remove the remote branch " + name + " from the remote repository?",
                                          "You may only locally remove the branch from your list of remote branches, but this may bring back the branch with the next fetch.", "Remove Remotely", "Remove Only Locally", false, parentContext);
      // 8: remove remotely, 4: remove only locally
      if (choice == 8)
        actionRunner.runLocalAction(new RemoveRemoteBranchOperation(repository, state.getRef()), "Delete Branch");
      else if (choice == 4)
        actionRunner.runLocalAction(new DeleteBranchOperation(repository, state.getRef()), "Delete Branch");
      // Any other answer, such as dismissing the prompt, runs nothing, yet the item still counts
      // as handled.
      return true;
    }
  }
