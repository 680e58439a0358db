/*
 * Provider that adds a non-null BindingSource to its two inherited interfaces.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface ContextProvider2 extends BaseProvider, CompareOptionsSource {
    @NotNull
    BindingSource getContext();
}
