package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;

/**
 * "Select Next Commit" and "Select Previous Commit" of the Git log, Go to Children and Go to
 * Parents of the Mercurial log: select a child or a parent of the single selected commit in the
 * commit table. With several of them a popup menu offers the choice; with none the display beeps.
 */
final class GotoCommitActions {
  private GotoCommitActions() {
  }

  @NotNull
  public static BaseAction createChildrenAction(@NotNull CommitSelection selection, @NotNull CommitTable table, @NotNull LogGraphTask loader,
                                                @NotNull PopupWidthSetting navigator, @NotNull ProgressMonitor monitor) {
    return new GotoAction(selection, table, true, monitor);
  }

  @NotNull
  public static BaseAction createParentsAction(@NotNull CommitSelection selection, @NotNull CommitTable table, @NotNull LogGraphTask loader,
                                               @NotNull PopupWidthSetting navigator, @NotNull ProgressMonitor monitor) {
    return new GotoAction(selection, table, false, monitor);
  }

  /**
   * Go to Children, or with children false Go to Parents, of a Mercurial log window.
   */
  @NotNull
  public static BaseAction createAction(@NotNull LogRevisionSelection selection, @NotNull RefTablePanel table, boolean children,
                                        @NotNull ProgressMonitor monitor) {
    GotoAction action = new GotoAction(selection, table, children, monitor);
    action.setName(children ? "Go to Children" : "Go to Parents");
    return action;
  }

  private static final class GotoAction extends ActionBase<ObservableToggle> {
    private final ItemPanel table;
    private final boolean children;
    private final ProgressMonitor monitor;
    private Menu menu;

    GotoAction(ObservableToggle selection, ItemPanel table, boolean children, ProgressMonitor monitor) {
      super(selection);
      this.table = table;
      this.children = children;
      this.monitor = monitor;
      selection.add(this);
    }

    @Override
    protected boolean isApplicable(@NotNull ObservableToggle selection) {
      return table.isCreated() && table.getSelectedItems().size() == 1;
    }

    @Override
    protected void execute(@NotNull ObservableToggle selection) {
      List selected = table.getSelectedItems();
      if (selected.size() != 1) {
        return;
      }
      CommitLayout node = ((CommitRow) selected.get(0)).getNode();
      List targets = new ArrayList();
      for (Iterator it = (children ? node.getChildren() : node.getParents()).iterator(); it.hasNext();) {
        CommitRow row = ((CommitLayout) it.next()).getBranchInfo();
        // Nodes without a row in the table cannot be selected.
        if (row != null) {
          targets.add(row);
        }
      }
      if (targets.isEmpty()) {
        monitor.getShell().getDisplay().beep();
      } else if (targets.size() == 1) {
        select((CommitRow) targets.get(0));
      } else {
        showChoice(targets);
      }
    }

    private void select(CommitRow row) {
      table.selectCommits(Collections.singletonList(row.getCommit().getId()));
    }

    private void showChoice(List rows) {
      if (menu != null && !menu.isDisposed()) {
        menu.dispose();
      }
      menu = new Menu(monitor.getShell(), SWT.POP_UP);
      for (Iterator it = rows.iterator(); it.hasNext();) {
        final CommitRow row = (CommitRow) it.next();
        MenuItem item = new MenuItem(menu, SWT.PUSH);
        String message = row.getMessage();
        item.setText(CommitIds.abbreviate(row.getCommit().getId()) + (message != null ? "  " + message.split("\n")[0] : ""));
        item.addSelectionListener(new SelectionAdapter() {
          @Override
          public void widgetSelected(SelectionEvent e) {
            select(row);
          }
        });
      }
      menu.setVisible(true);
    }
  }
}
