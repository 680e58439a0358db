package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The settings the compare and merge views are created with, stored with the merge settings: which
 * differences a compare ignores.
 */
public final class CompareSettings implements SettingsApplier, Persistable, CompareOptionsSource {

	private boolean ignoreWhitespace;
	private boolean ignoreLineEndings;
	private boolean ignoreCase;

	/**
	 * Registers the type under "CompareSettings" so stored instances can be recreated.
	 */
	@NotNull
	public static StateDescriptor defaults() {
		final StateRegistry registry = new StateRegistry();
		registry.register("CompareSettings", CompareSettings.class, new CompareSettingsFactory());
		return registry;
	}

	public CompareSettings() {
	}

	public void applyTo(@NotNull SettingsHost context) {
	}

	@NotNull
	public CompareOptions getCurrent() {
		return new CompareOptions(ignoreWhitespace, ignoreLineEndings, ignoreCase);
	}

	public void setCurrent(@NotNull CompareOptions options) {
		ignoreWhitespace = options.isIgnoreWhitespace();
		ignoreLineEndings = options.isIgnoreLineEndings();
		ignoreCase = options.isIgnoreCase();
	}

	public void writeTo(@NotNull StateWriter writer) throws StateException {
		writer.writeBoolean("ignoreWhitespace", ignoreWhitespace);
		writer.writeBoolean("ignoreLineEndings", ignoreLineEndings);
		writer.writeBoolean("ignoreCase", ignoreCase);
	}

	public void readFrom(@NotNull StateReader reader) throws StateException {
		ignoreWhitespace = reader.readBoolean("ignoreWhitespace", ignoreWhitespace);
		ignoreLineEndings = reader.readBoolean("ignoreLineEndings", ignoreLineEndings);
		ignoreCase = reader.readBoolean("ignoreCase", ignoreCase);
	}
}
