package norterex;

import org.eclipse.swt.events.FocusListener;
import org.jetbrains.annotations.NotNull;

/**
 * A view whose control can take the keyboard focus and report focus changes.
 */
public interface FocusableControl {

    /**
     * Whether the control took the focus.
     */
    boolean setFocus();

    void addFocusListener(@NotNull FocusListener listener);
}
