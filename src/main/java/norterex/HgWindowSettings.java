package norterex;

/**
 * The settings of a Mercurial project window: the menu entries of its actions, its tool bars and
 * the context menu of its directory tree. A Mercurial project window shows no pushable commits, so
 * that menu stays empty.
 */
final class HgWindowSettings extends SettingsHolder {

	HgWindowSettings() {
		super("HgProjectWindow");
		HgWindowMenus.createEntries(getBindingContext());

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
}
