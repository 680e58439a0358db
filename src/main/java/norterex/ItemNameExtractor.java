package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Gives the name an item is shown under.
 */
public interface ItemNameExtractor<T> {

    @NotNull
    String extractName(T item);
}
