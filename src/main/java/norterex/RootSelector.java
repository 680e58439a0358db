package norterex;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Chooses which branches (roots) a log shows. The button or tool item shows the name of the current
 * selection; its menu offers the head, all branches, the recent selections and the selection
 * dialog.
 */
public final class RootSelector implements ToolItemFactory, WindowContext {

  @NotNull private final BranchSource source;
  @NotNull private final IDialogSettings settings;
  @NotNull private final ProgressMonitor monitor;
  private Button button;

  public RootSelector(@NotNull BranchSource source, @NotNull IDialogSettings settings, @NotNull ProgressMonitor monitor) {
    if (source == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (settings == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (monitor == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    this.source = source;
    this.settings = settings;
    this.monitor = monitor;
  }

  /**
   * A push button that opens the selection menu below itself.
   */
  @NotNull
  public Button createButton(@NotNull Composite parent) {
    final Button button = new Button(parent, SWT.PUSH);
    this.button = button;
    button.setText(getLabel());
    button.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        Rectangle bounds = button.getBounds();
        showMenu(button, button.getParent().toDisplay(bounds.x, bounds.y + bounds.height));
        if (!button.isDisposed()) {
          button.setText(getLabel());
        }
      }
    });
    return button;
  }

  /**
   * Enables or disables the button made by createButton; does nothing before it exists or after it
   * is disposed.
   */
  public void setEnabled(boolean enabled) {
    if (button != null && !button.isDisposed()) {
      button.setEnabled(enabled);
    }
  }

  public void attach(@NotNull ToolBar toolBar) {
    createItem(toolBar);
  }

  /**
   * A drop-down item: the arrow opens the selection menu, the item itself the selection dialog.
   */
  public ToolItem createItem(ToolBar toolBar) {
    final ToolItem item = new ToolItem(toolBar, SWT.DROP_DOWN);
    item.setText(getLabel());
    item.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        if (e.detail == SWT.ARROW) {
          Rectangle bounds = item.getBounds();
          showMenu(item.getParent(), item.getParent().toDisplay(bounds.x, bounds.y + bounds.height));
          showLabel(item);
        } else {
          update(item);
        }
      }
    });
    return item;
  }

  /**
   * The Select Branches action: opens the selection dialog, then shows the name of the current
   * selection on the item.
   */
  public void update(ToolItem toolItem) {
    selectInDialog();
    showLabel(toolItem);
  }

  void showLabel(ToolItem toolItem) {
    if (toolItem == null || toolItem.isDisposed()) {
      return;
    }
    toolItem.setText(getLabel());
    // The bar's parent gives it room for the new text; a bar too small for an item hides it.
    toolItem.getParent().getParent().layout(true, true);
  }

  @NotNull
  String getLabel() {
    BranchSet selection = source.getSelection();
    String name = selection != null ? selection.getName() : null;
    return name != null ? name : "";
  }

  /**
   * Opens the dialog with the current branches checked and applies the branches checked on OK.
   */
  void selectInDialog() {
    new OtherBranchesAction(source, this, monitor).performWithoutEvent();
  }

  /**
   * The selection dialog keeps its size here.
   */
  @NotNull
  public IDialogSettings getDialogSettings() {
    return settings;
  }

  /**
   * The menu runs modally; the chosen entry is applied before this returns.
   */
  private void showMenu(@NotNull Control owner, @NotNull Point location) {
    Menu menu = new Menu(owner);
    try {
      BranchSet current = source.getSelection();
      BranchInfo head = source.getHead();
      if (head != null) {
        addItem(menu, BranchSet.fromBranch(head), current);
      }
      addItem(menu, BranchSet.ALL, current);
      List recent = source.getBranches();
      if (!recent.isEmpty()) {
        new MenuItem(menu, SWT.SEPARATOR);
        for (Iterator it = recent.iterator(); it.hasNext(); ) {
          addItem(menu, (BranchSet) it.next(), current);
        }
      }
      new MenuItem(menu, SWT.SEPARATOR);
      MenuItem select = new MenuItem(menu, SWT.PUSH);
      select.setText("Select Branches...");
      select.addSelectionListener(new SelectionAdapter() {
        @Override
        public void widgetSelected(SelectionEvent e) {
          selectInDialog();
        }
      });
      menu.setLocation(location);
      // GTK shows the menu later than setVisible, so the loop waits for it to be hidden.
      final boolean[] hidden = {false};
      menu.addMenuListener(new MenuAdapter() {
        @Override
        public void menuHidden(MenuEvent e) {
          hidden[0] = true;
        }
      });
      menu.setVisible(true);
      while (!menu.isDisposed() && !hidden[0]) {
        if (!menu.getDisplay().readAndDispatch()) {
          menu.getDisplay().sleep();
        }
      }
      // Selection events of the menu items arrive after the menu has been hidden.
      while (menu.getDisplay().readAndDispatch()) {
      }
    } finally {
      if (!menu.isDisposed()) {
        menu.dispose();
      }
    }
  }

  private void addItem(@NotNull Menu menu, @NotNull final BranchSet selection, @Nullable BranchSet current) {
    MenuItem item = new MenuItem(menu, SWT.RADIO);
    item.setText(selection.getName() != null ? selection.getName() : "");
    item.setSelection(selection.equals(current));
    item.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        if (((MenuItem) e.widget).getSelection()) {
          source.applySelection(selection);
        }
      }
    });
  }
}
