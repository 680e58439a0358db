package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Gives the settings that dates are formatted with.
 */
public interface DateFormatSource {
    @NotNull
    DateFormatter getSettings();
}
