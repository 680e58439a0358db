package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What is selected in the changes view, as the file actions see it: the focused entry with its
 * file status, and the entries of all selected rows.
 */
public final class ChangesSelection {
    @Nullable
    private final StatusEntry entry;
    @NotNull
    private final List<StatusEntry> entries;
    @Nullable
    private final SelectedItem item;

    public ChangesSelection(@Nullable Object selectedValue) {
        this(selectedValue, selectedValue != null ? Collections.singleton(selectedValue) : Collections.emptySet());
    }

    /**
     * The selected values that are no status entries are left out.
     */
    public ChangesSelection(@Nullable Object selectedValue, @NotNull Collection selectedValues) {
        this.entry = selectedValue instanceof StatusEntry ? (StatusEntry) selectedValue : null;
        this.item = selectedValue instanceof SelectedItem ? (SelectedItem) selectedValue : null;
        this.entries = new ArrayList<StatusEntry>();
        for (Object value : selectedValues) {
            if (value instanceof StatusEntry) {
                this.entries.add((StatusEntry) value);
            }
        }
    }

    /**
     * The selected entry; null unless exactly one entry with a file status is selected.
     */
    @Nullable
    public StatusEntry getSingleEntry() {
        return this.entry;
    }

    /**
     * The selected item with its file status; null when the selected value is none.
     */
    @Nullable
    public SelectedItem getItem() {
        return this.item;
    }

    /**
     * True when there is a selected entry and every selected entry has one of the given kinds.
     */
    public boolean allHaveStatus(Set kinds) {
        if (this.entry == null || !kinds.contains(this.entry.getStatus())) {
            return false;
        }
        for (StatusEntry each : this.entries) {
            if (!kinds.contains(each.getStatus())) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when more than one entry is selected.
     */
    public boolean isMultiple() {
        return this.entries.size() > 1;
    }

    /**
     * The working-copy sides of the selected entries.
     */
    @NotNull
    public List<FileSource> getItems() {
        List<FileSource> items = new ArrayList<FileSource>(this.entries.size());
        for (StatusEntry each : this.entries) {
            items.add(each.getSource(false));
        }
        return items;
    }
}
