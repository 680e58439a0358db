/*
 * Shows a project manager's projects in an SWT table and reports the selection as projects.
 * createControl builds the table and its viewer, and setInput swaps the manager. Both call
 * refresh, which does nothing until the control exists, so the two calls may come in either order.
 * The filter decides which rows are grey, and getSelectedProjects drops those rows unless
 * includeGreyed is set.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;

/**
 * Lists the projects of a project manager by name. Projects the filter accepts are shown greyed
 * and are left out of the selection unless asked for.
 */
public final class ProjectTable {

  private final ProjectFilter greyed;
  private final boolean multiSelect;
  private ProjectTableViewer viewer;
  private ProjectManager input;

  public ProjectTable(@NotNull ProjectFilter greyed, boolean multiSelect) {
    this.greyed = greyed;
    this.multiSelect = multiSelect;
  }

  @NotNull
  public Control createControl(@NotNull Point size, @NotNull Composite parent) {
    // multiSelect is fixed at construction and chooses between SWT.MULTI and SWT.SINGLE.
    final Table table = new Table(parent, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | (multiSelect ? SWT.MULTI : SWT.SINGLE));
    Layouts.setPreferredSize(table, size);
    viewer = new ProjectTableViewer(table);
    refresh();
    return table;
  }

  @NotNull
  public ProjectTableViewer getViewer() {
    return viewer;
  }

  public void setInput(@NotNull ProjectManager input) {
    this.input = input;
    refresh();
  }

  /**
   * Rebuilds the rows from the input's projects, keeping the selected projects selected.
   */
  public void refresh() {
    if (viewer == null) {
      return;
    }
    final Table table = (Table)viewer.getControl();
    if (table.isDisposed()) {
      return;
    }
    // The selection is taken before removeAll, because removing the items also removes it.
    final List selected = viewer.getSelection();
    table.removeAll();
    // Without an input, the cleared table stays empty.
    if (input == null) {
      return;
    }
    final List selectedItems = new ArrayList();
    for (Iterator it = input.getProjects().iterator(); it.hasNext(); ) {
      final Project project = (Project)it.next();
      final TableItem item = new TableItem(table, SWT.NONE);
      item.setText(project.getName());
      item.setData(project);
      if (greyed.accepts(project)) {
        item.setForeground(table.getDisplay().getSystemColor(SWT.COLOR_GRAY));
      }
      // The match uses equals on the projects. For example, with A and C selected and the rows
      // rebuilt as A, B, C, the items for A and C are selected again, and a selected project that
      // has left the input drops out.
      if (selected.contains(project)) {
        selectedItems.add(item);
      }
    }
    table.setSelection((TableItem[])selectedItems.toArray(new TableItem[selectedItems.size()]));
  }

  /**
   * @param includeGreyed whether projects the filter accepts are part of the result
   */
  @NotNull
  public List getSelectedProjects(boolean includeGreyed) {
    final List projects = new ArrayList();
    // Before createControl there is no viewer, so the result is an empty list.
    if (viewer == null) {
      return projects;
    }
    for (Iterator it = viewer.getSelection().iterator(); it.hasNext(); ) {
      final Project project = (Project)it.next();
      if (includeGreyed || !greyed.accepts(project)) {
        projects.add(project);
      }
    }
    return projects;
  }
}
