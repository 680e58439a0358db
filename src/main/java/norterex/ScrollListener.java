package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Told when a text view has scrolled.
 */
public interface ScrollListener {

    void onLayoutChanged(@NotNull StyledTextView source);
}
