package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Texts labels show before anything has been put into them.
 */
public final class LabelStyle {

    private LabelStyle() {
    }

    /**
     * An empty label: nothing is shown until a value arrives.
     */
    @NotNull
    public static String getDefault() {
        return "";
    }
}
