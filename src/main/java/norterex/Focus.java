package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The focus of a changes view: the focused item, if any, and whether the focus is on items of
 * the given kinds.
 */
public interface Focus {
    @Nullable
    FocusItem getItem();

    boolean matches(@NotNull Set kinds);
}
