/*
 * Sets up a Git project window's settings in the constructor. The constructor passes the MENUS
 * table and the exit action to the binding context inherited from SettingsHolder. It then fills
 * the inherited changes, output, tree and commits menus and the tool bar with action ids. create
 * later builds the window's menu tree from the same static MENUS table, so the menu bar and the
 * registered entries share one source.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The settings of a Git project window: the labels of its actions, its tool bars and the context
 * menus of its directory tree and pushable commits. It also builds the window's menu bar.
 */
final class GitWindowSettings extends SettingsHolder implements StatusViewFactory {

	/**
	 * Per menu its title, then its items as id, label and tooltip; a null id stands for a separator.
	 */
	private static final Object[][] MENUS = {
			{"Project",
					ActionIds.RELOCATE, "Clone...", "Clone a repository into this project.",
					ActionIds.LOCATE, "Add Working Tree...", "Add the working tree of a local repository to this project.",
					ActionIds.SET_TREE, "Relocate Working Tree...", "Relocate the selected working tree that is not available anymore.",
					null, null, null,
					AppActions.PRIMARY_ACTION, "New Window", "Open a new project window.",
					AppActions.SECONDARY_ACTION, "Close Window", "Close this project window.",
					null, null, null,
					CommonActions.exit, MenuLabels.exitTitle(), MenuLabels.exitDescription()},
			{MenuLabels.edit(),
					ActionId.ACCELERATORS, "Customize Accelerators...", "Customize the accelerators of this window.",
					ActionIds.PREFERENCES, "Preferences...", "Change the preferences."},
			{"Local",
					ActionIds.SHOW, "Open", "Open the selected files, or the selected working tree.",
					ActionIds.MENU_ROOT, "Compare", "Compare the selected files with their HEAD version.",
					ActionId.LOG, Labels3.getHistoryLabel(), Labels3.getHistoryTooltip(),
					null, null, null,
					ActionId.COMMIT, "Commit...", "Commit the staged changes or the selected local changes of the selected repository.",
					ActionId.ADD, "Stage", "Add the changes of the selected files to the index.",
					ActionIds.UNSTAGE, "Unstage", "Reset the selected files in the index to their HEAD state.",
					ActionId.REMOVE_UNTRACKED, "Remove...", "Remove the selected files from version control; they stay on disk.",
					ActionId.MERGE, "Merge...", "Merge a branch or commits into the working tree of the selected repository.",
					null, null, null,
					ActionIds.STASH, "Save Stash...", "Save the changes of the selected working tree as a stash and revert them.",
					ActionIds.APPLY_STASH, "Apply Stash...", "Apply a saved stash to the selected working tree.",
					ActionIds.DROP_STASH, "Drop Stashes...", "Drop saved stashes of the selected repository.",
					null, null, null,
					ActionIds.SUBMODULE_ADD, "Add Submodule...", "Add a submodule to the selected directory of its repository.",
					ActionIds.SUBMODULE_UPDATE, "Update Submodules...", "Update the selected submodule, or all submodules, to the commits their parent records.",
					ActionIds.SUBMODULE_RESET, "Reset Submodule...", "Reset the selected submodule to the commit its parent records.",
					ActionIds.SUBMODULE_UNREGISTER, "Unregister Submodule...", "Remove the selected submodule from the index and .gitmodules; its files stay."},
			{MenuLabels.branch(),
					ActionId.BRANCH_MANAGER, "Branches...", "Manage the branches and tags of the selected repository.",
					GraphActions.addBranch, "Add Branch...", "Add a branch at the HEAD commit of the selected repository."},
			{"Remote",
					ActionIds.FETCH, "Fetch", "Fetch the new commits of the selected repository's remote.",
					ActionIds.PULL, "Pull...", "Fetch from a remote and merge or rebase the current branch.",
					ActionIds.PUSH, "Push", "Push the current branch to its remote.",
					ActionId.PUSH, "Push up to Here...", "Push the outgoing commits up to the selected one."},
			{MenuLabels.view(),
					ActionId.DIRECTORY_FILTER, "Filter Files", "Filter the files by name."},
			{MenuLabels.window(),
					ActionId.LAYOUT_MAIN, "Main Layout", "Show the main layout.",
					ActionId.LAYOUT_REVIEW, "Review Layout", "Show the review layout.",
					ActionId.RESET_LAYOUT, "Reset Layout", "Reset the current layout.",
					ActionId.TOGGLE_LAYOUT, "Toggle Layout", "Switch between the main and the review layout.",
					null, null, null,
					ActionId.SHOW_DIRECTORIES, "Directories", "Show the directories.",
					ActionId.SHOW_FILES, "Files", "Show the files.",
					ActionId.SHOW_CHANGES, "Changes", "Show the changes.",
					ActionId.SHOW_OUTPUT, "Output", "Show the output.",
					ActionId.OUTPUT_ACTION, "Clear Output", "Clear the output."},
			{"Help",
					ActionIds.REGISTER, "Register...", "Register a license file.",
					ActionIds.ABOUT, "About NorteRex", "Show the version of NorteRex."}};

	GitWindowSettings() {
		super("GitProjectWindow");
		// MENUS rows are read as a title followed by triples of id, label and tooltip, so each
		// row's length minus one must stay a multiple of three. Adding an item means adding all
		// three cells. A separator is three nulls.
		MenuTree.createEntries(MENUS, getBindingContext());
		CommonActions.createExit(getBindingContext());

		// changesMenu, outputMenu, treeMenu, commitsMenu and toolBar are inherited from
		// SettingsHolder. Each add names an action by id, and one id may appear in several places:
		// SHOW is in the changes menu, the tree menu and the tool bar.
		changesMenu.add(ActionIds.SHOW);

		outputMenu.add(ActionId.OUTPUT_ACTION);

		// The directory tree's menu has Open, then the four submodule actions, then Relocate
		// Working Tree, with separators between the three groups.
		treeMenu.add(ActionIds.SHOW);
		treeMenu.addSeparator();
		treeMenu.add(ActionIds.SUBMODULE_ADD);
		treeMenu.add(ActionIds.SUBMODULE_UPDATE);
		treeMenu.add(ActionIds.SUBMODULE_RESET);
		treeMenu.add(ActionIds.SUBMODULE_UNREGISTER);
		treeMenu.addSeparator();
		treeMenu.add(ActionIds.SET_TREE);

		// ActionId.PUSH is the item MENUS labels Push up to Here. ActionIds.PUSH is a different
		// id: the plain Push of the Remote menu and the tool bar.
		commitsMenu.add(ActionId.PUSH);

		// In MENUS, RELOCATE is labelled Clone and LOCATE Add Working Tree. So the tool bar reads
		// Clone, Add Working Tree, a separator, then Open, Pull, Push and Commit.
		toolBar.add(ActionIds.RELOCATE);
		toolBar.add(ActionIds.LOCATE);
		toolBar.addSeparator(false);
		toolBar.add(ActionIds.SHOW);
		toolBar.add(ActionIds.PULL);
		toolBar.add(ActionIds.PUSH);
		toolBar.add(ActionId.COMMIT);
	}

	/**
	 * Ids that have no entry in the settings' binding context are left out.
	 */
	@NotNull
	public MenuTree create(@NotNull SettingsHolder settings) {
		// The tree comes from the same static MENUS the constructor registered. It is filtered by
		// the given holder's binding context, not by this window's.
		return MenuTree.fromTable(MENUS, settings.getBindingContext());
	}
}
