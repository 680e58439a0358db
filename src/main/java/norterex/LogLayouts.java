/*
 * Keeps three column flags and saves each as a boolean under its own fixed key; LogTablePage
 * copies them to and from its check boxes.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The optional columns of the log table that are shown.
 */
public final class LogLayouts implements Persistable {

	/**
	 * Author and date start shown and the ID column hidden until a setter or readFrom changes
	 * them.
	 */
	private boolean showAuthor = true;
	private boolean showDate = true;
	private boolean showId;

	public boolean isShowAuthor() {
		return showAuthor;
	}

	public void setShowAuthor(boolean showAuthor) {
		this.showAuthor = showAuthor;
	}

	public boolean isShowDate() {
		return showDate;
	}

	public void setShowDate(boolean showDate) {
		this.showDate = showDate;
	}

	public boolean isShowId() {
		return showId;
	}

	public void setShowId(boolean showId) {
		this.showId = showId;
	}

	public void writeTo(@NotNull StateWriter writer) throws StateException {
		writer.writeBoolean("logShowAuthor", showAuthor);
		writer.writeBoolean("logShowDate", showDate);
		writer.writeBoolean("logShowId", showId);
	}

	/**
	 * Each read passes the current flag as its default, so a missing key keeps the value held
	 * before the read.
	 */
	public void readFrom(@NotNull StateReader reader) throws StateException {
		showAuthor = reader.readBoolean("logShowAuthor", showAuthor);
		showDate = reader.readBoolean("logShowDate", showDate);
		showId = reader.readBoolean("logShowId", showId);
	}
}
