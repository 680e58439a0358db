package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Told about the entry the user selects in a commit tree.
 */
public interface SelectionListener {
    void selectionChanged(@NotNull SelectionEntry entry);
}
