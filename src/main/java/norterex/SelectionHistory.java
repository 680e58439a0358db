package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The recently applied branch selections of a log, stored as serialized strings.
 */
public interface SelectionHistory {

    /**
     * Records a serialized selection as the most recent entry.
     */
    void add(@NotNull String entry);

    /**
     * The stored serialized selections.
     */
    @NotNull
    List getEntries();

    /**
     * Where the branch selection dialog stores its filter settings.
     */
    @NotNull
    FilterState getDialogSettings();
}
