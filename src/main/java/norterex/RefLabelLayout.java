package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Decides the label shape of a ref in a ref table: capped, split, or else round.
 */
public interface RefLabelLayout {

    boolean isCapped(@NotNull RefEntry ref);

    boolean isSplit(@NotNull RefEntry ref);
}
