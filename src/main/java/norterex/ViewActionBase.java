/*
 * The base for actions on a view that has a file table and a directory tree. The action applies
 * when the table has a selection or the tree model is available. Running it resolves a file path
 * from the table item, falling back to the tree item, asks the subclass for a title and shows it
 * through ControlFinder on the stored display. Three factories create the concrete variants, and
 * applyShortcuts gives a target both shared key strokes.
 */
package norterex;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

public abstract class ViewActionBase extends ActionBase<BindableValue> {
  /**
   * Both strokes are assigned in the static initializer at the end of the class, so they are set
   * before any factory or applyShortcuts call.
   */
  @NotNull
  public static final KeyStroke SHORTCUT_ONE;
  @NotNull
  public static final KeyStroke SHORTCUT_TWO;
  private final Display display;

  /**
   * Builds the title for the item resolved in execute.
   */
  protected abstract String getTitle(@NotNull FilePath ctx);

  public static ShortcutTarget applyShortcuts(ShortcutTarget view) {
    view.setShortcuts(SHORTCUT_ONE, SHORTCUT_TWO);
    return view;
  }

  public static BaseAction createFirstVariant(BindableValue view, Display display) {
    return new ItemTable(view, display);
  }

  public static BaseAction createSecondVariant(BindableValue view, Display display) {
    return new ItemLabelProvider(view, display);
  }

  public static BaseAction createThirdVariant(BindableValue view, Display display) {
    return new ConflictTreeView(view, display);
  }

  /**
   * Package-private, so subclasses must live in this package. display is stored before addAndRun,
   * so a callback fired during registration already has it.
   */
  ViewActionBase(@NotNull BindableValue view, Display display) {
    super(view);
    this.display = display;
    view.addAndRun(this);
  }

  /**
   * The base check runs first; table selection is tested before tree availability.
   */
  protected final boolean isApplicable(@NotNull BindableValue view) {
    if (!super.isApplicable(view)) {
      return false;
    } else {
      return view.getTableModel().hasSelection() || view.getTreeModel().isAvailable();
    }
  }

  /**
   * A table item takes precedence. Without one, the tree must hold an item or Assertions.notNull
   * fails, and both paths call get(true).
   */
  protected final void execute(@NotNull BindableValue view) {
    FileSelection model = view.getTableModel();
    DirectorySelection context = view.getTreeModel();
    SelectedItem item = model.getItem();
    FilePath context1;
    if (item != null) {
      context1 = item.get(true);
    } else {
      SelectedItem e = (SelectedItem) Assertions.notNull(context.getItem());
      context1 = e.get(true);
    }

    String title = this.getTitle(context1);
    ControlFinder.show(title, this.display);
  }

  static {
    SHORTCUT_ONE = KeyStroke.getInstance(4325376, 0x43);
    SHORTCUT_TWO = KeyStroke.getInstance(196608, 16777225);
  }
}
