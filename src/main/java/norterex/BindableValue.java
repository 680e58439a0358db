package norterex;

/**
 * A view model that actions and options bind to. Every refresh tells all registered listeners that
 * the state may have changed. Must be used on the SWT thread.
 */
public abstract class BindableValue extends ObservableToggle {

  protected BindableValue() {
  }

  public abstract ModelBasedFilter getFilter();

  public abstract FileSelection getTableModel();

  public abstract DirectorySelection getTreeModel();

  /**
   * Like getFilter, but a filter must have been set.
   */
  public abstract ModelBasedFilter requireFilter();

  public void refresh() {
    runAll();
  }
}
