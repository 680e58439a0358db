/*
 * Holds two window-opening preferences and writes and reads them under fixed keys, storing the
 * three-state Boolean as a string so null survives.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * How project windows are opened: in a new or the current window (null: ask each time), and
 * whether the last project is reopened at start.
 */
public final class WindowPreferences implements Persistable {

	@Nullable
	private Boolean openInNewWindow;
	private boolean reopenLastProject;

	@Nullable
	public Boolean getOpenInNewWindow() {
		return openInNewWindow;
	}

	public void setOpenInNewWindow(@Nullable Boolean openInNewWindow) {
		this.openInNewWindow = openInNewWindow;
	}

	public boolean isReopenLastProject() {
		return reopenLastProject;
	}

	public void setReopenLastProject(boolean reopenLastProject) {
		this.reopenLastProject = reopenLastProject;
	}

	public void writeTo(@NotNull StateWriter writer) throws StateException {
		// Null goes out as a null string, keeping "ask each time" apart from true and false.
		writer.writeString("openInNewWindow", openInNewWindow != null ? openInNewWindow.toString() : null);
		writer.writeBoolean("reopenLastProject", reopenLastProject);
	}

	public void readFrom(@NotNull StateReader reader) throws StateException {
		// The current values are passed as the defaults, so a reader that falls back to its
		// default keeps them.
		final String openInNewWindow = reader.readString("openInNewWindow", this.openInNewWindow != null ? this.openInNewWindow.toString() : null);
		// Boolean.valueOf gives true only for "true" in any case; "TRUE" gives true, any other
		// text false.
		this.openInNewWindow = openInNewWindow != null ? Boolean.valueOf(openInNewWindow) : null;
		reopenLastProject = reader.readBoolean("reopenLastProject", reopenLastProject);
	}
}
