package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.NotNull;

/**
 * Helpers for owner-drawn table and tree rows.
 */
public final class SelectionHelper {

    private SelectionHelper() {
    }

    /**
     * Whether the row of a paint or erase event is drawn as selected.
     */
    public static boolean isSelected(@NotNull Event event) {
        return (event.detail & SWT.SELECTED) != 0;
    }
}
