/*
 * Holds five flags choosing which files a view lists and persists them through StateWriter and
 * StateReader under fixed keys.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Settings for file views.
 */
public final class ViewSettings implements ProjectContainer {
    /**
     * Defaults: recursive, staged and unversioned on, unchanged and ignored off; a fresh instance,
     * or one whose readFrom finds no stored keys, keeps these.
     */
    private boolean recursive = true;
    private boolean staged = true;
    private boolean unversioned = true;
    private boolean unchanged = false;
    private boolean ignored = false;

    public boolean getRecursive() {
        return recursive;
    }

    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }

    public boolean getIgnored() {
        return ignored;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }

    public boolean getStaged() {
        return staged;
    }

    public void setStaged(boolean staged) {
        this.staged = staged;
    }

    public boolean getUnversioned() {
        return unversioned;
    }

    public void setUnversioned(boolean unversioned) {
        this.unversioned = unversioned;
    }

    public boolean getUnchanged() {
        return unchanged;
    }

    public void setUnchanged(boolean unchanged) {
        this.unchanged = unchanged;
    }

    public void writeTo(@NotNull final StateWriter state) {
        if (state == null) {
            throw new IllegalArgumentException("state");
        }
        // These keys must match those read in readFrom, or stored values will not be found again.
        state.putBoolean("viewRecursive", recursive);
        state.putBoolean("viewIgnoredFiles", ignored);
        state.putBoolean("viewStagedFiles", staged);
        state.putBoolean("viewUnversionedFiles", unversioned);
        state.putBoolean("viewUnchangedFiles", unchanged);
    }

    public void readFrom(@NotNull final StateReader state) throws StateException {
        if (state == null) {
            throw new IllegalArgumentException("state");
        }
        // Each current value serves as the fallback, so an absent key leaves that flag as it was;
        // if the reader throws StateException partway, flags read before it keep their new values.
        recursive = state.getBoolean("viewRecursive", recursive);
        ignored = state.getBoolean("viewIgnoredFiles", ignored);
        staged = state.getBoolean("viewStagedFiles", staged);
        unversioned = state.getBoolean("viewUnversionedFiles", unversioned);
        unchanged = state.getBoolean("viewUnchangedFiles", unchanged);
    }
}
