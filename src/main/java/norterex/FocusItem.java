package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The item that has the focus in a changes view.
 */
public interface FocusItem {
    boolean isOpenable();

    /**
     * The item's file; the flag is handed on as the changes view's entries take it.
     */
    @NotNull
    FileSource toSource(boolean flag);
}
