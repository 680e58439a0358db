/*
 * Keeps the editor tab width and the show-white-space flag in memory, and saves them to and
 * restores them from the application state under the keys editorTabSize and editorShowWhitespace.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The settings of the built-in text editors: the tab width in characters and whether white space
 * is shown.
 */
public final class EditorSettings implements Persistable {

	private int tabSize = 4;
	private boolean showWhitespace;

	public int getTabSize() {
		return tabSize;
	}

	/**
	 * Any int is stored as given; no range is enforced here.
	 */
	public void setTabSize(int tabSize) {
		this.tabSize = tabSize;
	}

	public boolean isShowWhitespace() {
		return showWhitespace;
	}

	public void setShowWhitespace(boolean showWhitespace) {
		this.showWhitespace = showWhitespace;
	}

	public void writeTo(@NotNull StateWriter writer) throws StateException {
		StateHelper.write(writer, "editorTabSize", tabSize);
		writer.writeBoolean("editorShowWhitespace", showWhitespace);
	}

	public void readFrom(@NotNull StateReader reader) throws StateException {
		// Each read passes the field's current value along with its key, and the tab size result
		// is cast to int.
		tabSize = (int)StateHelper.read(reader, "editorTabSize", tabSize);
		showWhitespace = reader.readBoolean("editorShowWhitespace", showWhitespace);
	}
}
