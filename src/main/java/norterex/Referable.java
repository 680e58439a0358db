/*
 * Declares a single accessor for a non-null GitRef tied to the implementor.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface Referable {
	@NotNull
	GitRef getReference();
}
