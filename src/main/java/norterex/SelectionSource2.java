/*
 * Source of a selection: select returns the items to show for an event, and isInitialState reports
 * whether nothing is filtered.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.Nullable;

public interface SelectionSource2 {

    boolean isInitialState();

    Set select(@Nullable Object currentEvent);
}
