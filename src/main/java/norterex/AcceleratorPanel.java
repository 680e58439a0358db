/*
 * Shows the menu groups as a two-column tree of item labels and accelerators, and keeps the edited
 * accelerators in keyStrokes. createControl must run before load, because load only reads ids the
 * tree has listed. After that, a double click picks the item to edit, and the Assign button stores
 * the field's stroke unless another item already uses it. save then writes back only the strokes
 * that differ from the updater's.
 */
package norterex;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lists the menus with their items and accelerators. A double click on an item selects it for
 * editing; the keys pressed in the accelerator field are assigned to it with the button. The
 * edited accelerators are kept here until save writes them.
 */
abstract class AcceleratorPanel {

  private static final String BUTTON_LABEL = "Assign";

  @NotNull
  private final MenuTree menus;
  @NotNull
  private final BindingContext actions;
  /**
   * The accelerator of each listed item as edited; a null value stands for none.
   */
  private final Map<ActionId, KeyStroke> keyStrokes = new HashMap<ActionId, KeyStroke>();
  /**
   * Filled only by createControl; load, save and updateItem all go through these ids, so before
   * createControl they do nothing.
   */
  private final Map<ActionId, TreeItem> items = new HashMap<ActionId, TreeItem>();
  private KeyStrokeField keyStrokeField;
  /**
   * Set by the last double click and null until then, in which case assign only shows a hint.
   */
  @Nullable
  private ActionId editedId;

  public static String getButtonLabel() {
    return BUTTON_LABEL;
  }

  protected AcceleratorPanel(@NotNull MenuTree menus, @NotNull BindingContext actions, @NotNull ProgressMonitor prefs) {
    if (menus == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (actions == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    this.menus = menus;
    this.actions = actions;
  }

  protected abstract void showMessage(String message);

  @NotNull
  public Control createControl(@NotNull Composite parent) {
    final Composite content = new Composite(parent, SWT.NONE);
    // Three columns hold the field label, the field and the button on one row; the tree above
    // spans all three.
    content.setLayout(new GridLayout(3, false));

    final Tree tree = new Tree(content, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
    tree.setHeaderVisible(true);
    final TreeColumn itemColumn = new TreeColumn(tree, SWT.LEFT);
    itemColumn.setText("Menu Item");
    itemColumn.setWidth(300);
    final TreeColumn keyColumn = new TreeColumn(tree, SWT.LEFT);
    keyColumn.setText("Accelerator");
    keyColumn.setWidth(150);
    final GridData treeData = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
    treeData.heightHint = 300;
    tree.setLayoutData(treeData);

    // Separators (null ids) and ids without a menu entry are not listed.
    for (Iterator groups = menus.getGroups().iterator(); groups.hasNext();) {
      final MenuGroup group = (MenuGroup) groups.next();
      final TreeItem groupItem = new TreeItem(tree, SWT.NONE);
      groupItem.setText(0, group.getTitle());
      for (Iterator ids = group.getItems().iterator(); ids.hasNext();) {
        final ActionId id = (ActionId) ids.next();
        // Group header items carry no data, so a double click on a header finds no ActionId and is
        // ignored.
        final String label = id != null ? actions.getLabel(id) : null;
        if (label == null) {
          continue;
        }
        final TreeItem item = new TreeItem(groupItem, SWT.NONE);
        item.setText(0, label);
        item.setData(id);
        // If an id appears in several groups, the map keeps the last tree item, and only that item
        // shows the accelerator text.
        items.put(id, item);
      }
      groupItem.setExpanded(true);
    }
    tree.addSelectionListener(new SelectionAdapter() {
      // SWT sends the default selection for a double click or Enter on a tree item.
      public void widgetDefaultSelected(SelectionEvent e) {
        final Object id = e.item != null ? e.item.getData() : null;
        if (id instanceof ActionId) {
          startEditing((ActionId) id);
        }
      }
    });

    keyStrokeField = new KeyStrokeField("Accelerator:", content);
    keyStrokeField.createLabelControl().setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
    keyStrokeField.createControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    final Button assignButton = new Button(content, SWT.PUSH);
    assignButton.setText(BUTTON_LABEL);
    assignButton.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
    assignButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        assign();
      }
    });
    return content;
  }

  /**
   * Takes the current accelerator of every listed item.
   */
  public void load(@NotNull BindingUpdater accelerators) {
    for (Iterator it = items.keySet().iterator(); it.hasNext();) {
      final ActionId id = (ActionId) it.next();
      // Ids the updater has no stroke for are stored with null, meaning no accelerator.
      keyStrokes.put(id, accelerators.getKeyStroke(id));
      updateItem(id);
    }
  }

  /**
   * Writes the accelerators that differ from the current ones.
   */
  public void save(@NotNull BindingUpdater accelerators) {
    for (Iterator it = keyStrokes.keySet().iterator(); it.hasNext();) {
      final ActionId id = (ActionId) it.next();
      final KeyStroke keyStroke = keyStrokes.get(id);
      // Only changed values are written, so items left untouched cause no update on the updater.
      if (!ObjectUtils.equals(keyStroke, accelerators.getKeyStroke(id))) {
        accelerators.setKeyStroke(id, keyStroke);
      }
    }
  }

  private void startEditing(@NotNull ActionId id) {
    editedId = id;
    // The field starts from the edited value, not the stored one, so an assignment that has not
    // been saved yet stays visible.
    keyStrokeField.setKeyStroke(keyStrokes.get(id));
    keyStrokeField.focus();
    // Clears any message left from an earlier refused assignment.
    showMessage(null);
  }

  /**
   * An accelerator already given to another item is refused with a message.
   */
  private void assign() {
    if (editedId == null) {
      showMessage("Double click on the menu item for which the accelerator should be changed.");
      return;
    }
    final KeyStroke keyStroke = keyStrokeField.getKeyStroke();
    // A null stroke clears the accelerator and skips the check. For example, if Ctrl+S is already
    // on "Save", assigning it to another item is refused, but assigning it to "Save" again passes
    // because the edited item's own entry is skipped.
    if (keyStroke != null) {
      for (Iterator it = keyStrokes.entrySet().iterator(); it.hasNext();) {
        final Map.Entry entry = (Map.Entry) it.next();
        if (!editedId.equals(entry.getKey()) && keyStroke.equals(entry.getValue())) {
          showMessage("The accelerator " + KeyStrokeField.FORMATTER.format(keyStroke) + " is already used for '"
              + actions.getLabel((ActionId) entry.getKey()) + "'.");
          return;
        }
      }
    }
    keyStrokes.put(editedId, keyStroke);
    updateItem(editedId);
    showMessage(null);
  }

  private void updateItem(@NotNull ActionId id) {
    final TreeItem item = items.get(id);
    final KeyStroke keyStroke = keyStrokes.get(id);
    // The tree item can be missing or disposed once the control has been closed; then only the map
    // holds the change.
    if (item != null && !item.isDisposed()) {
      // An empty cell stands for no accelerator.
      item.setText(1, keyStroke != null ? KeyStrokeField.FORMATTER.format(keyStroke) : "");
    }
  }
}
