package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The purchase addresses offered in license dialogs, by the name of the place that asks.
 */
public interface LicenseCache {

    @Nullable
    String get(@NotNull String key);

    boolean hasLicense();
}
