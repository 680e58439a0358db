/*
 * Holds one flag, on by default, and stores it under the key checkForUpdates.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Whether the application looks for new versions.
 */
public final class UpdateState implements Persistable {

	private boolean checkForUpdates = true;

	public boolean isCheckForUpdates() {
		return checkForUpdates;
	}

	public void setCheckForUpdates(boolean checkForUpdates) {
		this.checkForUpdates = checkForUpdates;
	}

	public void writeTo(@NotNull StateWriter writer) throws StateException {
		writer.writeBoolean("checkForUpdates", checkForUpdates);
	}

	public void readFrom(@NotNull StateReader reader) throws StateException {
		// The current value is the fallback, so a missing key leaves the flag as it was, which is
		// true for a new object.
		checkForUpdates = reader.readBoolean("checkForUpdates", checkForUpdates);
	}
}
