package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The focus of the changes view: the selected status entry, if any. Its item is openable when the
 * entry's working file is on disk.
 */
final class ChangesFocus implements Focus {
    @Nullable
    private final StatusEntry entry;

    ChangesFocus(@Nullable StatusEntry entry) {
        this.entry = entry;
    }

    @Nullable
    public FocusItem getItem() {
        final StatusEntry focused = this.entry;
        if (focused == null) {
            return null;
        }
        return new FocusItem() {
            public boolean isOpenable() {
                return focused.getSource(false).getDirectory().isFile();
            }

            @NotNull
            public FileSource toSource(boolean flag) {
                return focused.getSource(flag);
            }
        };
    }

    /**
     * True when there is a focused entry and its status is one of the kinds.
     */
    public boolean matches(@NotNull Set kinds) {
        return this.entry != null && kinds.contains(this.entry.getStatus());
    }
}
