package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * One of the graph colorings of the log window as a radio action: performing it makes the table
 * paint the graph with its coloring, and it is selected while that coloring is active. The
 * table's default coloring is active at first.
 */
final class BranchColoringAction extends BaseAction {
  @NotNull
  private final CommitTable table;
  @NotNull
  private final GraphRenderer coloring;

  public BranchColoringAction(@NotNull CommitTable table, @NotNull GraphRenderer coloring) {
    this.table = table;
    this.coloring = coloring;
    setSelectable(true);
    setRadioStyle(true);
    setSelected(coloring == table.getDefaultRenderer());
    table.addListener(new ObjectListener() {
      public void accept(Object active) {
        setSelected(active == BranchColoringAction.this.coloring);
      }
    });
  }

  @Override
  protected void performAction() {
    table.setActive(coloring);
  }
}
