package norterex;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The entries a commit tree shows and which of them are checked for the commit.
 */
public final class TargetType {

    private final List<SelectionEntry> entries = new ArrayList<SelectionEntry>();
    private final Set<SelectionEntry> checked = new LinkedHashSet<SelectionEntry>();

    void add(@NotNull SelectionEntry entry, boolean selected) {
        entries.add(entry);
        setChecked(entry, selected);
    }

    void setChecked(@NotNull SelectionEntry entry, boolean selected) {
        if (selected) {
            checked.add(entry);
        } else {
            checked.remove(entry);
        }
    }

    @NotNull
    List<SelectionEntry> getEntries() {
        return entries;
    }

    /**
     * The paths of the checked files; directories are left out.
     */
    @NotNull
    public List<FilePath> getSelectedFiles() {
        List<FilePath> files = new ArrayList<FilePath>();
        for (SelectionEntry entry : checked) {
            if (!entry.isDirectory()) {
                files.add(entry.getSource().getPath());
            }
        }
        return files;
    }
}
