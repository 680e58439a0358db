package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the constant classes whose instances are told apart by name. The name is what settings
 * store.
 */
public abstract class NamedConstant {
	@NotNull
	private final String name;

	protected NamedConstant(@NotNull String name) {
		this.name = name;
	}

	@NotNull
	public final String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
