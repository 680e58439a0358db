package norterex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows the added tabs as laid out by a DockLayout: nested layouts become sash forms, tab groups
 * tab folders. Each tab's control is created once and moved when the layout is built again.
 */
public final class DockPanel {
  private final Composite composite;
  /** Holds the controls of hidden tabs while the layout is rebuilt. */
  private final Composite parking;
  private final Map tabs = new LinkedHashMap();
  private final Map controls = new LinkedHashMap();
  /** Each sash form with the layout parts it shows, in creation order (outer ones first). */
  private final Map sashes = new LinkedHashMap();
  /** Each tab folder with the group it shows. */
  private final Map folders = new LinkedHashMap();
  private DockLayout layout;
  private Control root;
  private boolean maximized;

  public DockPanel(@NotNull Composite parent) {
    composite = new Composite(parent, SWT.NONE);
    GridLayout gridLayout = new GridLayout(1, false);
    gridLayout.marginWidth = 0;
    gridLayout.marginHeight = 0;
    composite.setLayout(gridLayout);
    parking = new Composite(composite, SWT.NONE);
    GridData parkingData = new GridData();
    parkingData.exclude = true;
    parking.setLayoutData(parkingData);
    parking.setVisible(false);
  }

  @NotNull
  public Composite getComposite() {
    return composite;
  }

  /**
   * The tab's control is created right away, in the parking composite, so the windows can use
   * what creating it sets up before the first layout is shown.
   */
  public void addTab(@NotNull ScrollableDetailsBase tab) {
    tabs.put(tab.getId(), tab);
    getControl(tab.getId());
  }

  /**
   * A layout fits when it holds exactly the ids of the added tabs.
   */
  public boolean isValidLayout(@NotNull DockLayout layout) {
    Set ids = new HashSet();
    collectIds(layout, ids);
    return ids.equals(tabs.keySet());
  }

  @Nullable
  public DockLayout getLayout() {
    return layout;
  }

  public void setLayout(@NotNull DockLayout layout) {
    this.layout = layout;
    rebuild();
  }

  /**
   * Takes the current sash weights and selected tabs over into the layout.
   */
  public void updateLayout() {
    // Inner sash forms first, so an outer one scales the weights its parts already got. Each sash
    // form is put into sashes after the ones nested in it.
    List entries = new ArrayList(sashes.entrySet());
    for (int i = 0; i < entries.size(); i++) {
      Map.Entry entry = (Map.Entry) entries.get(i);
      SashForm sash = (SashForm) entry.getKey();
      List parts = (List) entry.getValue();
      if (sash.isDisposed()) {
        continue;
      }
      int[] weights = sash.getWeights();
      for (int j = 0; j < weights.length && j < parts.size(); j++) {
        setWeight((ItemBase) parts.get(j), Math.max(1, weights[j]));
      }
    }
    for (Iterator it = folders.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry entry = (Map.Entry) it.next();
      CTabFolder folder = (CTabFolder) entry.getKey();
      if (!folder.isDisposed() && folder.getSelection() != null) {
        ((ItemGroup) entry.getValue()).selectId((String) folder.getSelection().getData());
      }
    }
  }

  /**
   * Shows the tab if it is hidden, brings it to the front of its tab group and focuses it.
   */
  void showTab(@NotNull String id) {
    if (layout == null) {
      return;
    }
    ItemEntry item = DockLayouts.find(id, layout);
    if (item == null) {
      return;
    }
    if (!item.isVisible()) {
      updateLayout();
      // The shown weights now come from the sash forms (per mille); the hidden pane still has the
      // small one it started with, so it gets the mean of the panes shown beside it.
      DockLayout parent = findParent(item, layout);
      if (parent != null) {
        int sum = 0;
        int count = 0;
        for (Iterator it = parent.getParts().iterator(); it.hasNext(); ) {
          ItemBase part = (ItemBase) it.next();
          if (part.getDepth(true) > 0) {
            sum += getWeight(part);
            count++;
          }
        }
        if (count > 0) {
          item.setWeight(Math.max(item.getWeight(), sum / count));
        }
      }
      item.setVisible(true);
      rebuild();
    }
    Control control = (Control) controls.get(id);
    if (control == null) {
      return;
    }
    for (Iterator it = folders.keySet().iterator(); it.hasNext(); ) {
      CTabFolder folder = (CTabFolder) it.next();
      CTabItem[] items = folder.getItems();
      for (int i = 0; i < items.length; i++) {
        if (items[i].getControl() == control) {
          folder.setSelection(items[i]);
        }
      }
    }
    control.setFocus();
  }

  /**
   * Hides the focused tab, unless it is the last one shown.
   */
  void hideFocusedTab() {
    String id = getFocusedId();
    if (layout == null || id == null || layout.getDepth(true) == 0) {
      return;
    }
    ItemEntry item = DockLayouts.find(id, layout);
    if (item == null || countVisible(layout) <= 1) {
      return;
    }
    updateLayout();
    item.setVisible(false);
    rebuild();
  }

  /**
   * Lets the focused tab fill the panel, or restores all tabs when one is maximized.
   */
  void toggleMaximized() {
    if (maximized) {
      for (Iterator it = sashes.keySet().iterator(); it.hasNext(); ) {
        SashForm sash = (SashForm) it.next();
        if (!sash.isDisposed()) {
          sash.setMaximizedControl(null);
        }
      }
      maximized = false;
      return;
    }
    String id = getFocusedId();
    Control control = id != null ? (Control) controls.get(id) : null;
    if (control == null) {
      return;
    }
    for (Control child = control; child != null && child != composite; child = child.getParent()) {
      if (child.getParent() instanceof SashForm) {
        ((SashForm) child.getParent()).setMaximizedControl(child);
        maximized = true;
      }
    }
  }

  @Nullable
  private String getFocusedId() {
    for (Iterator it = tabs.values().iterator(); it.hasNext(); ) {
      ScrollableDetailsBase tab = (ScrollableDetailsBase) it.next();
      if (tab.isFocused()) {
        return tab.getId();
      }
    }
    return null;
  }

  private void rebuild() {
    for (Iterator it = controls.values().iterator(); it.hasNext(); ) {
      ((Control) it.next()).setParent(parking);
    }
    if (root != null && !root.isDisposed()) {
      root.dispose();
    }
    sashes.clear();
    folders.clear();
    maximized = false;
    root = buildLayout(layout, composite, 0);
    root.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    composite.layout(true, true);
  }

  private Control buildLayout(DockLayout layout, Composite parent, int level) {
    // The root stacks its parts; the levels below alternate.
    SashForm sash = new SashForm(parent, level % 2 == 0 ? SWT.VERTICAL : SWT.HORIZONTAL);
    List shown = new ArrayList();
    for (Iterator it = layout.getParts().iterator(); it.hasNext(); ) {
      ItemBase part = (ItemBase) it.next();
      if (part.getDepth(true) == 0) {
        continue;
      }
      if (part instanceof DockLayout) {
        buildLayout((DockLayout) part, sash, level + 1);
      } else if (part instanceof ItemGroup) {
        buildGroup((ItemGroup) part, sash);
      } else {
        getControl(((ItemEntry) part).getId()).setParent(sash);
      }
      shown.add(part);
    }
    sashes.put(sash, shown);
    if (!shown.isEmpty()) {
      int[] weights = new int[shown.size()];
      for (int i = 0; i < weights.length; i++) {
        weights[i] = Math.max(1, getWeight((ItemBase) shown.get(i)));
      }
      sash.setWeights(weights);
    }
    return sash;
  }

  private void buildGroup(ItemGroup group, Composite parent) {
    CTabFolder folder = new CTabFolder(parent, SWT.BORDER);
    for (Iterator it = group.getItems().iterator(); it.hasNext(); ) {
      ItemEntry item = (ItemEntry) it.next();
      if (!item.isVisible()) {
        continue;
      }
      ScrollableDetailsBase tab = (ScrollableDetailsBase) tabs.get(item.getId());
      Control control = getControl(item.getId());
      control.setParent(folder);
      CTabItem tabItem = new CTabItem(folder, SWT.NONE);
      tabItem.setText(tab != null && tab.getTitle() != null ? tab.getTitle() : item.getId());
      tabItem.setData(item.getId());
      tabItem.setControl(control);
      if (item.getId().equals(group.getSelectedId()) || folder.getSelection() == null) {
        folder.setSelection(tabItem);
      }
    }
    folders.put(folder, group);
  }

  private Control getControl(String id) {
    Control control = (Control) controls.get(id);
    if (control == null) {
      ScrollableDetailsBase tab = (ScrollableDetailsBase) tabs.get(id);
      control = tab.create(parking);
      controls.put(id, control);
    }
    return control;
  }

  /**
   * A group takes the weight of its largest shown pane, a layout the sum of its shown parts.
   */
  @Nullable
  private static DockLayout findParent(ItemEntry item, DockLayout layout) {
    for (Iterator it = layout.getParts().iterator(); it.hasNext(); ) {
      ItemBase part = (ItemBase) it.next();
      if (part == item) {
        return layout;
      }
      if (part instanceof DockLayout) {
        DockLayout parent = findParent(item, (DockLayout) part);
        if (parent != null) {
          return parent;
        }
      }
    }
    return null;
  }

  private static int getWeight(ItemBase part) {
    int weight = 0;
    if (part instanceof DockLayout) {
      for (Iterator it = ((DockLayout) part).getParts().iterator(); it.hasNext(); ) {
        ItemBase child = (ItemBase) it.next();
        if (child.getDepth(true) > 0) {
          weight += getWeight(child);
        }
      }
    } else if (part instanceof ItemGroup) {
      for (Iterator it = ((ItemGroup) part).getItems().iterator(); it.hasNext(); ) {
        ItemEntry item = (ItemEntry) it.next();
        if (item.isVisible()) {
          weight = Math.max(weight, item.getWeight());
        }
      }
    } else {
      weight = ((ItemEntry) part).getWeight();
    }
    return weight;
  }

  private static void setWeight(ItemBase part, int weight) {
    if (part instanceof DockLayout) {
      int old = Math.max(1, getWeight(part));
      for (Iterator it = ((DockLayout) part).getParts().iterator(); it.hasNext(); ) {
        ItemBase child = (ItemBase) it.next();
        if (child.getDepth(true) > 0) {
          setWeight(child, Math.max(1, (int) ((long) getWeight(child) * weight / old)));
        }
      }
    } else if (part instanceof ItemGroup) {
      for (Iterator it = ((ItemGroup) part).getItems().iterator(); it.hasNext(); ) {
        ((ItemEntry) it.next()).setWeight(weight);
      }
    } else {
      ((ItemEntry) part).setWeight(weight);
    }
  }

  private static void collectIds(DockLayout layout, Set ids) {
    for (Iterator it = layout.getParts().iterator(); it.hasNext(); ) {
      ItemBase part = (ItemBase) it.next();
      if (part instanceof DockLayout) {
        collectIds((DockLayout) part, ids);
      } else if (part instanceof ItemGroup) {
        for (Iterator i = ((ItemGroup) part).getItems().iterator(); i.hasNext(); ) {
          ids.add(((ItemEntry) i.next()).getId());
        }
      } else {
        ids.add(((ItemEntry) part).getId());
      }
    }
  }

  private static int countVisible(ItemBase part) {
    if (part instanceof DockLayout) {
      int count = 0;
      for (Iterator it = ((DockLayout) part).getParts().iterator(); it.hasNext(); ) {
        count += countVisible((ItemBase) it.next());
      }
      return count;
    }
    if (part instanceof ItemGroup) {
      int count = 0;
      for (Iterator it = ((ItemGroup) part).getItems().iterator(); it.hasNext(); ) {
        count += countVisible((ItemBase) it.next());
      }
      return count;
    }
    return ((ItemEntry) part).isVisible() ? 1 : 0;
  }
}
