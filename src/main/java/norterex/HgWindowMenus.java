/*
 * Describes the menu bar of a Mercurial project window as one table, with one row per menu. Each
 * row holds the menu title followed by triples of id, label and tooltip. createEntries turns the
 * table into menu entries in a binding context and then adds the exit entry through CommonActions.
 * create builds the menu tree from the same table against the binding context of the given
 * settings. Because both read the one table, an action's label, tooltip and place in the menus are
 * changed in a single spot.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The menus of a Mercurial project window: the actions each menu shows, and the label and tooltip
 * the menu entry gives each action.
 */
final class HgWindowMenus implements StatusViewFactory {

	/**
	 * Per menu its title, then its items as id, label and tooltip; a null id stands for a separator.
	 */
	private static final Object[][] MENUS = {
			{"Project",
					ActionId.OPEN_FILE, "Clone...", "Clone a repository into this project.",
					ActionId.OBSERVE_REPOSITORY, "Add Working Directory...", "Add a working directory to this project.",
					ActionId.CHANGED_FILES, "Relocate Working Directory...", "Relocate or remove the selected working directory that is not available anymore.",
					null, null, null,
					AppActions.PRIMARY_ACTION, "New Window", "Open a new project window.",
					AppActions.SECONDARY_ACTION, "Close Window", "Close this project window.",
					null, null, null,
					CommonActions.exit, MenuLabels.exitTitle(), MenuLabels.exitDescription()},
			{MenuLabels.edit(),
					ActionId.ACCELERATORS, "Customize Accelerators...", "Customize the accelerators of this window.",
					ActionIds.PREFERENCES, "Preferences...", "Change the preferences."},
			{MenuLabels.view(),
					ActionId.DIRECTORY_FILTER, "Filter Files", "Filter the files by name.",
					ActionId.CHANGED_ONLY, "Show Changed Files Only", "Show only the files that have changes.",
					ActionId.TREE_FILTER, "Hide Ignored Files", "Leave out the ignored files.",
					ActionId.TREE_VIEWER_ACTION, "Table Columns...", "Configure the columns of the files table.",
					null, null, null,
					ActionId.SELECTION_FILTER, "Show Changes", "Show the changes of the selection."},
			{"Local",
					ActionId.ADD, "Add", "Put the selected untracked file under version control.",
					ActionId.REMOVE_UNTRACKED, "Remove...", "Remove the selected files from version control.",
					ActionId.COMMIT, "Commit...", "Commit the changes of the selected repository.",
					ActionId.LOG, Labels3.getHistoryLabel(), Labels3.getHistoryTooltip(),
					null, null, null,
					ActionId.RESOLVE, "Resolve", "Mark the selected conflicting file as resolved.",
					ActionId.CONFLICT, "Revert Conflict", "Give up the merge of the selected conflicting file.",
					null, null, null,
					ActionId.FILE_COMPARE, "Compare with Parent", "Compare the selected changed file with its parent revision.",
					ActionId.COMPARE_MODIFIED, "Compare with Working Directory", "Compare the selected file in the working directory with its last committed state.",
					ActionId.COMPARE_COMMIT_STATE, "Conflict Solver", "Resolve the conflicts of the selected file in the conflict solver.",
					ActionId.CHANGES_ACTION, "Open", "Open the changes of the selection.",
					ActionId.HANDLER_ACTION, "Open with Associated Program", "Open the selected file with the program associated with it."},
			{"Remote",
					ActionId.PULL, "Pull...", "Pull the changesets of a remote repository.",
					ActionId.PUSH, "Push...", "Push the local changesets to a remote repository."},
			{MenuLabels.branch(),
					ActionId.UPDATE, "Update...", "Update the working directory to another revision.",
					ActionId.SWITCH_BRANCH, "Switch Branch...", "Switch the working directory to another branch.",
					ActionId.MERGE, "Merge", "Merge the other head into the working directory.",
					ActionId.BRANCH_MANAGER, "Close Branch", "Close the branch of the working directory.",
					ActionId.ADD_TAG, "Add Tag...", "Add a tag to the working directory revision."},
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
					ActionId.OUTPUT_ACTION, "Clear Output", "Clear the output.",
					null, null, null,
					ActionId.DEBUG_MENU, "Dump Threads", "Write the stack traces of all threads to the log."},
			{"Help",
					ActionIds.REGISTER, "Register...", "Register a license file."}
	};

	/**
	 * Creates the menu entries of the window's actions, so the actions registered afterwards get
	 * their labels, tooltips and shortcuts.
	 */
	static void createEntries(@NotNull BindingContext context) {
		// The table is read as a title followed by triples, so every row must keep that layout. A
		// row whose length after the title is not a multiple of three would shift the following
		// labels and tooltips onto the wrong ids. For example, the Remote row holds a title and
		// two triples, seven elements in all, and a separator takes a full triple of three nulls.
		MenuTree.createEntries(MENUS, context);
		// The exit entry is created after the table's entries; CommonActions.exit is also the last
		// item of the Project row, with its label and tooltip taken from MenuLabels.
		CommonActions.createExit(context);
	}

	/**
	 * Ids that have no entry in the settings' binding context are left out.
	 */
	@NotNull
	public MenuTree create(@NotNull SettingsHolder settings) {
		// This reads the same table that createEntries fills in, so an id only makes it into the
		// tree if its entry already exists in this binding context. For an HgWindowSettings that
		// holds, since its constructor calls createEntries on its own binding context before any
		// settings object exists to be passed here.
		return MenuTree.fromTable(MENUS, settings.getBindingContext());
	}
}
