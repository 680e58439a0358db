package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;

/**
 * The table of a {@link ProjectTable}. Each row's data is its project.
 */
public final class ProjectTableViewer {

  private final Table table;

  ProjectTableViewer(@NotNull Table table) {
    this.table = table;
  }

  @NotNull
  public Control getControl() {
    return table;
  }

  public boolean setFocus() {
    return table.setFocus();
  }

  public void setEnabled(boolean enabled) {
    table.setEnabled(enabled);
  }

  /**
   * A double click or Enter on a row performs the action.
   */
  public void setDefaultAction(@NotNull final BaseAction action) {
    table.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetDefaultSelected(SelectionEvent e) {
        action.perform(e);
      }
    });
  }

  /**
   * The consumer receives the selected projects after every selection change.
   */
  public void addSelectionListener(@NotNull final NodesConsumer consumer) {
    table.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        consumer.accept(getSelection());
      }
    });
  }

  @NotNull
  List getSelection() {
    final List projects = new ArrayList();
    for (TableItem item : table.getSelection()) {
      projects.add(item.getData());
    }
    return projects;
  }
}
