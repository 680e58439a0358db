package norterex;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The files the changes view currently works on: the selected rows while the "files" group (or a
 * single-file view with one selected row) is active, otherwise none.
 */
public final class FileSelection implements ViewMode {
    @NotNull
    private final Collection files;

    public FileSelection(@NotNull Collection files) {
        this.files = Collections.unmodifiableCollection(files);
    }

    public int getSelectionCount() {
        return this.files.size();
    }

    public boolean hasSelection() {
        return !this.files.isEmpty();
    }

    /**
     * The first selected item; null when nothing is selected.
     */
    @Nullable
    public SelectedItem getItem() {
        return this.files.isEmpty() ? null : (SelectedItem) this.files.iterator().next();
    }
}
