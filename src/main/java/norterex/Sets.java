package norterex;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Set helpers.
 */
public final class Sets {

    private Sets() {
    }

    /**
     * A new set holding the elements of the collection; later changes to either do not affect the
     * other.
     */
    @NotNull
    public static Set toSet(@NotNull Collection items) {
        return new HashSet(items);
    }
}
