/*
 * Holds six on/off flags for editor key handling, each with a getter and a setter, and stores them
 * under fixed string keys through writeTo and readFrom. A new object has every flag on. readFrom
 * falls back to a flag's current value when its key is absent, so state that lacks a key leaves
 * that flag as it was.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The keyboard behaviour of the built-in text editors; the key handlers query it on each key
 * press, so changes apply at once.
 */
public final class KeyboardSettings implements EditorOptions, Persistable {

	/**
	 * Every flag starts true; on a new object these are the values readFrom keeps for any key the
	 * stored state lacks.
	 */
	private boolean smartHomeEnabled = true;
	private boolean trimTrailingEnabled = true;
	private boolean autoIndentEnabled = true;
	private boolean selectBlankEnabled = true;
	private boolean blockIndentEnabled = true;
	private boolean autoCompleteEnabled = true;

	public boolean isSmartHomeEnabled() {
		return smartHomeEnabled;
	}

	public void setSmartHomeEnabled(boolean smartHomeEnabled) {
		this.smartHomeEnabled = smartHomeEnabled;
	}

	public boolean isTrimTrailingEnabled() {
		return trimTrailingEnabled;
	}

	public void setTrimTrailingEnabled(boolean trimTrailingEnabled) {
		this.trimTrailingEnabled = trimTrailingEnabled;
	}

	public boolean isAutoIndentEnabled() {
		return autoIndentEnabled;
	}

	public void setAutoIndentEnabled(boolean autoIndentEnabled) {
		this.autoIndentEnabled = autoIndentEnabled;
	}

	public boolean isSelectBlankEnabled() {
		return selectBlankEnabled;
	}

	public void setSelectBlankEnabled(boolean selectBlankEnabled) {
		this.selectBlankEnabled = selectBlankEnabled;
	}

	public boolean isBlockIndentEnabled() {
		return blockIndentEnabled;
	}

	public void setBlockIndentEnabled(boolean blockIndentEnabled) {
		this.blockIndentEnabled = blockIndentEnabled;
	}

	public boolean isAutoCompleteEnabled() {
		return autoCompleteEnabled;
	}

	public void setAutoCompleteEnabled(boolean autoCompleteEnabled) {
		this.autoCompleteEnabled = autoCompleteEnabled;
	}

	/**
	 * These key strings must match those in readFrom; if a key is renamed on one side only, the
	 * next read ignores the stored value and the flag keeps its current value.
	 */
	public void writeTo(@NotNull StateWriter writer) throws StateException {
		writer.writeBoolean("smartHomeEnabled", smartHomeEnabled);
		writer.writeBoolean("trimTrailingEnabled", trimTrailingEnabled);
		writer.writeBoolean("autoIndentEnabled", autoIndentEnabled);
		writer.writeBoolean("selectBlankEnabled", selectBlankEnabled);
		writer.writeBoolean("blockIndentEnabled", blockIndentEnabled);
		writer.writeBoolean("autoCompleteEnabled", autoCompleteEnabled);
	}

	public void readFrom(@NotNull StateReader reader) throws StateException {
		// The current value is passed as the default, so a missing key leaves the flag unchanged
		// rather than resetting it to false.
		smartHomeEnabled = reader.readBoolean("smartHomeEnabled", smartHomeEnabled);
		trimTrailingEnabled = reader.readBoolean("trimTrailingEnabled", trimTrailingEnabled);
		autoIndentEnabled = reader.readBoolean("autoIndentEnabled", autoIndentEnabled);
		selectBlankEnabled = reader.readBoolean("selectBlankEnabled", selectBlankEnabled);
		blockIndentEnabled = reader.readBoolean("blockIndentEnabled", blockIndentEnabled);
		autoCompleteEnabled = reader.readBoolean("autoCompleteEnabled", autoCompleteEnabled);
	}
}
