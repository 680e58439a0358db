package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The context a stored document is read in. Settings files are read in the default one.
 */
public final class ReadContext {

	private static final ReadContext DEFAULT = new ReadContext();

	@NotNull
	public static ReadContext getDefault() {
		return DEFAULT;
	}

	private ReadContext() {
	}
}
