/*
 * Creates a push item on the wrapper's tool bar and fills it from the action. It wires clicks to
 * the action and keeps the item in step through a change listener, which is removed when the item
 * is disposed.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.ToolItem;
import org.jetbrains.annotations.NotNull;

/**
 * A tool item that performs an action and follows its icon, tool tip and enabled state until the
 * item is disposed.
 */
final class ActionToolItem implements ToolItemBinder {

  public void bind(@NotNull ToolBarWrapper toolBar, @NotNull final BaseAction action) {
    final ToolItem item = new ToolItem(toolBar.getToolBar(), SWT.PUSH);
    update(item, action, toolBar.isShowText());
    item.addSelectionListener(action.getSelectionListener());
    // Read once here, so later changes to the bar's text setting do not reach this item.
    final boolean showText = toolBar.isShowText();
    final ActionPropertyListener listener = new ActionPropertyListener() {
      public void propertyChanged(String propertyName) {
        if (!item.isDisposed()) {
          update(item, action, showText);
        }
      }
    };
    action.addChangeListener(listener);
    item.addDisposeListener(new DisposeListener() {
      public void widgetDisposed(DisposeEvent e) {
        action.removeChangeListener(listener);
      }
    });
  }

  private static void update(@NotNull ToolItem item, @NotNull BaseAction action, boolean showText) {
    item.setImage(action.getIcon());
    // Text is set when the bar shows text or the action has no icon, so an item without an icon is
    // not blank. The icon text is used before the name.
    if (showText || action.getIcon() == null) {
      item.setText(action.getIconText() != null ? action.getIconText() : action.getName());
    }
    item.setToolTipText(action.getTooltipWithKeyStroke());
    item.setEnabled(action.isEnabled());
  }
}
