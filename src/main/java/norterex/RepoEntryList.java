/*
 * Pairs one RepoEntry with its child entries. getChildren returns a read-only view, so callers
 * cannot change the list, but later changes made by whoever supplied it remain visible.
 */
package norterex;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class RepoEntryList {

    private final RepoEntry entry;
    private final List<RepoEntry> children;

    public RepoEntryList(@NotNull RepoEntry entry, @NotNull List<RepoEntry> children) {
        this.entry = entry;
        this.children = children;
    }

    public RepoEntry getEntry() {
        return this.entry;
    }

    public List<RepoEntry> getChildren() {
        return Collections.unmodifiableList(this.children);
    }

}
