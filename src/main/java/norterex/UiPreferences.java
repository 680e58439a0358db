/*
 * Holds one user-interface flag, whether avatars are loaded, and stores it under the key
 * "gravatar": writeTo saves it and readFrom sets it from the reader.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The preferences of the user interface: whether avatars are loaded from gravatar.com.
 */
public final class UiPreferences implements Persistable {

	/**
	 * False until setGravatarEnabled or readFrom changes it.
	 */
	private boolean gravatarEnabled;

	public boolean isGravatarEnabled() {
		return gravatarEnabled;
	}

	public void setGravatarEnabled(boolean gravatarEnabled) {
		this.gravatarEnabled = gravatarEnabled;
	}

	public void writeTo(@NotNull StateWriter writer) throws StateException {
		writer.writeBoolean("gravatar", gravatarEnabled);
	}

	/**
	 * The field's current value goes to the reader as the second argument, next to the key.
	 */
	public void readFrom(@NotNull StateReader reader) throws StateException {
		gravatarEnabled = reader.readBoolean("gravatar", gravatarEnabled);
	}
}
