/*
 * Lists commits in a two-column table and, after a confirmation prompt, returns the ids of the
 * rows the user selected. createBody builds and fills the table, preselects its first row and
 * hooks DialogConfirmListener so the prompt tracks the selection. onOk asks for confirmation and
 * gathers the ids that getSelectedItems returns.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class ItemSelectionDialog extends DialogBase {

	private final List<CommitInfo2> items;
	private final RepositoryList repository;
	/**
	 * Package-visible so DialogConfirmListener can read the selection count.
	 */
	ColumnTable table;
	private List<Object> selectedItems;

	public ItemSelectionDialog(final @NotNull List<CommitInfo2> items, final @NotNull RepositoryList repository,
			final @NotNull ProgressMonitor monitor) {
		super(268437616, StashMessages.getDropStashDescription(),
				StashMessages.getSelectStashesToDropMessage(), DialogIcons.getListIcon(), monitor);
		// An empty list is rejected, so selectFirst has a row to pick.
		Assertions.check(items.size() > 0);

		this.items = items;
		this.repository = repository;

		setTitle(Labels.getCommitsTitle());
		setHelpId(Labels.getCommitsHelp());
	}

	@NotNull @Override protected Control createBody(final @NotNull Composite composite) {
		table = new ColumnTable(true, composite);
		table.addColumn(new DateColumn(repository));
		table.addColumn(new MessageColumn());

		table.openAt(new Point(200, 100), new Point(450, 200));
		table.setItems(items);
		table.setColumnState(new TableSortSpec[] { new TableSortSpec(DateColumn.dateTitle, false) });
		// Starting with a row selected means the dialog opens with something to act on.
		table.selectFirst();
		table.addRefreshListener(new DialogConfirmListener(this));
		// The rows' context menu offers the dialog's confirming action.
		MenuModel menu = new MenuModel(false, getMenuParent());
		menu.add(getOkButton());
		table.setContextMenu(menu.build());

		return table.getControl();
	}

	@Override protected boolean onOk() {
		// Declining the prompt returns false and leaves selectedItems unchanged.
		if (!ErrorReporter.confirm(Labels.getCommitsTitle(), StashMessages.getDropConfirmMessage(),
				StashMessages.getDropWarningMessage(), Labels.getConfirmLabel(), true, getMonitor())) { return false; }

		List<?> list = table.getSelectedItems();
		selectedItems = new ArrayList<>();
		for (CommitInfo2 s : (List<CommitInfo2>) list)
			selectedItems.add(s.getCommitId());
		return true;
	}

	/**
	 * Null until onOk has succeeded.
	 */
	public List<Object> getSelectedItems() {
		return selectedItems;
	}

}
