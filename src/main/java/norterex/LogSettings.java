package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The log settings of a Mercurial root: the branch selection, the branch filters chosen before
 * (newest first), the ref table's filter toggles and columns, and the branch dialog's filter
 * toggles.
 */
public final class LogSettings implements LogSource, Persistable {

  @Nullable
  private String selection;
  private final List entries = new ArrayList();
  private FilterState selectedItems = new FilterState();
  private FilterState dialogSelection = new FilterState();
  private TableSettings root = new TableSettings();

  @NotNull
  public static StateDescriptor createDescriptor() {
    final StateRegistry ret = new StateRegistry();
    ret.register("LogSettings", LogSettings.class, new LogSettingsFactory());
    // The nested filter and table settings are read through the same registry.
    ret.add(FilterState.createStateDescriptor());
    ret.add(TableSettings.create());
    return ret;
  }

  @Nullable
  public String load() {
    return selection;
  }

  public void save(@Nullable String value) {
    selection = value;
  }

  @NotNull
  public RootView getRoot() {
    return root;
  }

  /**
   * The serialized branch filters, newest first.
   */
  @NotNull
  public List getEntries() {
    return Collections.unmodifiableList(entries);
  }

  /**
   * Puts the filter first in the entries; an equal older entry is dropped.
   */
  public void setFilter(@NotNull String filter) {
    entries.remove(filter);
    entries.add(0, filter);
  }

  @NotNull
  public FilterState getSelectedItems() {
    return selectedItems;
  }

  @NotNull
  public FilterState getSelection() {
    return dialogSelection;
  }

  public void writeTo(@NotNull StateWriter writer) throws StateException {
    writer.writeString("selection", selection);
    writer.writeList("entries", entries);
    writer.write("selectedItems", selectedItems);
    writer.write("dialogSelection", dialogSelection);
    writer.write("root", root);
  }

  public void readFrom(@NotNull StateReader reader) throws StateException {
    selection = reader.readString("selection", selection);
    entries.clear();
    reader.readList("entries", entries);
    selectedItems = reader.read("selectedItems", selectedItems);
    dialogSelection = reader.read("dialogSelection", dialogSelection);
    root = reader.read("root", root);
  }
}
