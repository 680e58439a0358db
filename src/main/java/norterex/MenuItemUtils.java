package norterex;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.bindings.keys.SWTKeySupport;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;

/**
 * Creates menu items that show an action's state and perform it when chosen.
 */
final class MenuItemUtils {

  private MenuItemUtils() {
  }

  /**
   * Appends an item for the action. The item follows later changes of the action until it is
   * disposed.
   */
  @NotNull
  public static MenuItem add(@NotNull BaseAction action, @NotNull Menu menu) {
    MenuItem item = create(action, menu);
    item.addSelectionListener(action.getSelectionListener());
    return item;
  }

  /**
   * Like add, but choosing the item does not perform the action: the caller adds the selection
   * listener it needs.
   */
  @NotNull
  public static MenuItem create(@NotNull BaseAction action, @NotNull Menu menu) {
    int style = SWT.PUSH;
    if (action.isSelectable()) {
      style = action.isRadioStyle() ? SWT.RADIO : SWT.CHECK;
    }
    MenuItem item = new MenuItem(menu, style);
    ItemUpdater updater = new ItemUpdater(action, item);
    updater.update();
    action.addChangeListener(updater);
    item.addDisposeListener(updater);
    return item;
  }

  private static final class ItemUpdater implements ActionPropertyListener, DisposeListener {
    private final BaseAction action;
    private final MenuItem item;

    ItemUpdater(BaseAction action, MenuItem item) {
      this.action = action;
      this.item = item;
    }

    void update() {
      if (item.isDisposed()) {
        return;
      }
      String text = ButtonBar.text(action.getName());
      KeyStroke keyStroke = action.getKeyStroke();
      if (keyStroke != null) {
        text += "\t" + KeyStrokeField.FORMATTER.format(keyStroke);
      }
      item.setText(text);
      item.setAccelerator(keyStroke != null ? SWTKeySupport.convertKeyStrokeToAccelerator(keyStroke) : 0);
      item.setImage(action.getIcon());
      item.setEnabled(action.isEnabled());
      if (action.isSelectable()) {
        item.setSelection(action.isSelected());
      }
    }

    @Override
    public void propertyChanged(String property) {
      update();
    }

    @Override
    public void widgetDisposed(DisposeEvent e) {
      action.removeChangeListener(this);
    }
  }
}
