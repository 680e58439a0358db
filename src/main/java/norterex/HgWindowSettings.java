package norterex;

import org.eclipse.jface.dialogs.DialogSettings;
import org.jetbrains.annotations.NotNull;

/**
 * The settings of a Mercurial project window: the menu entries of its actions, its tool bars and
 * the context menu of its directory tree. It is its own settings provider.
 */
final class HgWindowSettings implements SettingsProvider, SettingsHolder {

	private final DialogSettings dialogSettings = new DialogSettings("HgProjectWindow");
	private final BindingContext bindingContext = new BindingContext();
	/**
	 * No accelerators are stored here: the defaults are the ones the menu entries give.
	 */
	private final BindingSource defaultBindings = new BindingSource();
	private final ActionBar changesMenu = new ActionBar();
	private final ActionBar outputMenu = new ActionBar();
	private final MenuGroup treeMenu = new MenuGroup("Directories");
	private final ActionBar toolBar = new ActionBar();
	private final MenuGroup commitsMenu = new MenuGroup("Pushable Commits");

	HgWindowSettings() {
		HgWindowMenus.createEntries(bindingContext);

		changesMenu.add(ActionId.FILE_COMPARE);
		changesMenu.add(ActionId.COMPARE_MODIFIED);

		outputMenu.add(ActionId.OUTPUT_ACTION);

		treeMenu.add(ActionId.CHANGES_ACTION);
		treeMenu.add(ActionId.HANDLER_ACTION);
		treeMenu.addSeparator();
		treeMenu.add(ActionId.ADD);
		treeMenu.add(ActionId.REMOVE_UNTRACKED);
		treeMenu.add(ActionId.COMMIT);
		treeMenu.add(ActionId.LOG);
		treeMenu.addSeparator();
		treeMenu.add(ActionId.RESOLVE);
		treeMenu.add(ActionId.CONFLICT);
		treeMenu.addSeparator();
		treeMenu.add(ActionId.FILE_COMPARE);
		treeMenu.add(ActionId.COMPARE_MODIFIED);
		treeMenu.addSeparator();
		treeMenu.add(ActionId.CHANGED_FILES);

		toolBar.add(ActionId.COMMIT);
		toolBar.addSeparator(false);
		toolBar.add(ActionId.PULL);
		toolBar.add(ActionId.PUSH);
		toolBar.addSeparator(false);
		toolBar.add(ActionId.UPDATE);
		toolBar.add(ActionId.MERGE);
	}

	@NotNull
	public SettingsHolder getSettings() {
		return this;
	}

	@NotNull
	public DialogSettings getDialogSettings() {
		return dialogSettings;
	}

	@NotNull
	public BindingContext getBindingContext() {
		return bindingContext;
	}

	@NotNull
	public BindingSource getDefaultBindings() {
		return defaultBindings;
	}

	@NotNull
	public ActionBar getChangesMenu() {
		return changesMenu;
	}

	@NotNull
	public ActionBar getOutputMenu() {
		return outputMenu;
	}

	@NotNull
	public MenuGroup getDropFactory() {
		return treeMenu;
	}

	/**
	 * A Mercurial project window shows no pushable commits, so this menu stays empty.
	 */
	@NotNull
	public MenuGroup getCommitsMenu() {
		return commitsMenu;
	}

	@NotNull
	public ActionBar getToolBarLayout() {
		return toolBar;
	}
}
