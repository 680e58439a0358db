/*
 * Adds one drop-down tool item. Each time it is selected, it builds a pop-up menu of the project
 * manager's RepoEntry2 projects. The filter decides each entry's check mark and whether it is
 * enabled, and choosing an entry hands it to filter.open.
 */
package norterex;

import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.jetbrains.annotations.NotNull;

/**
 * Fills the tool bar of the directories pane with a drop-down of the project manager's projects.
 * Choosing one opens it in this window; the project shown here is checked, and projects shown in
 * another window cannot be chosen.
 */
final class DirectoryToolBarBuilder {
	@NotNull
	private final ProjectManager projects;
	@NotNull
	private final ItemFilter filter;

	DirectoryToolBarBuilder(@NotNull ProjectManager projects, @NotNull ItemFilter filter) {
		this.projects = projects;
		this.filter = filter;
	}

	public void fill(@NotNull ToolBar toolBar) {
		final ToolItem item = new ToolItem(toolBar, SWT.DROP_DOWN);
		item.setText("Projects");
		item.setToolTipText("Open another project in this window.");
		item.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				showMenu(item);
			}
		});
	}

	private void showMenu(@NotNull ToolItem item) {
		// A new menu is built on every click, so the names and check states show the projects at
		// that moment.
		Menu menu = new Menu(item.getParent().getShell(), SWT.POP_UP);
		for (Iterator it = projects.getProjects().iterator(); it.hasNext(); ) {
			Object project = it.next();
			// Projects of any other type get no menu entry.
			if (!(project instanceof RepoEntry2)) {
				continue;
			}
			final RepoEntry2 entry = (RepoEntry2)project;
			MenuItem menuItem = new MenuItem(menu, SWT.CHECK);
			menuItem.setText(entry.getName() != null ? entry.getName() : "(no working directory)");
			menuItem.setSelection(filter.isNodeFor(entry));
			// An entry for which containsNode holds stays in the menu but cannot be chosen.
			menuItem.setEnabled(!filter.containsNode(entry));
			menuItem.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					filter.open(entry);
				}
			});
		}
		Rectangle bounds = item.getBounds();
		// Opens the menu just below the tool item by converting the item's bottom-left corner from
		// tool-bar to display coordinates.
		menu.setLocation(item.getParent().toDisplay(bounds.x, bounds.y + bounds.height));
		menu.setVisible(true);
	}
}
