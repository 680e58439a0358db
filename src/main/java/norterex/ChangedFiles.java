/*
 * Holds one repository's location with the selection entries loaded for it, fixed at construction;
 * isEmpty tells whether the repository has any entries to offer.
 */
package norterex;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The changed files of one repository, as loaded for the commit dialog.
 */
final class ChangedFiles implements RepositoryRef {
    @NotNull
    private final RepositoryPath location;
    @NotNull
    private final List<SelectionEntry> entries;

    ChangedFiles(@NotNull RepositoryPath location, @NotNull List<SelectionEntry> entries) {
        this.location = location;
        // Wrapped as an unmodifiable view, so callers of getEntries cannot change it, though
        // changes made later to the passed list still show through.
        this.entries = Collections.unmodifiableList(entries);
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    @NotNull
    public List<SelectionEntry> getEntries() {
        return entries;
    }

    @NotNull
    public RepositoryPath getLocation() {
        return location;
    }
}
