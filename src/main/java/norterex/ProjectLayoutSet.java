/*
 * Holds the text font and the layouts of the tables, the tools and the log, and moves them to and
 * from stored state. writeTo stores the font as the string form of FontData under "textFont", then
 * lets the table, tool and log layouts write themselves. readFrom reads them back in that same
 * order.
 */
package norterex;

import org.eclipse.swt.graphics.FontData;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The appearance settings: the font of texts (null for the system's) and the layouts of the
 * tables, the tools and the log.
 */
public final class ProjectLayoutSet implements Persistable {

	@Nullable
	private FontData textFont;
	private final TableLayouts tableLayouts = new TableLayouts();
	private final ToolLayouts toolLayouts = new ToolLayouts();
	private final LogLayouts logLayouts = new LogLayouts();

	@Nullable
	public FontData getTextFont() {
		return textFont;
	}

	public void setTextFont(@Nullable FontData textFont) {
		this.textFont = textFont;
	}

	@NotNull
	public TableLayouts getTableLayouts() {
		return tableLayouts;
	}

	@NotNull
	public ToolLayouts getToolLayouts() {
		return toolLayouts;
	}

	@NotNull
	public LogLayouts getLogLayouts() {
		return logLayouts;
	}

	public void writeTo(@NotNull StateWriter writer) throws StateException {
		writer.writeString("textFont", textFont != null ? textFont.toString() : null);
		tableLayouts.writeTo(writer);
		toolLayouts.writeTo(writer);
		logLayouts.writeTo(writer);
	}

	public void readFrom(@NotNull StateReader reader) throws StateException {
		// The current font's string is passed to the reader as the default for the key.
		final String textFont = reader.readString("textFont", this.textFont != null ? this.textFont.toString() : null);
		try {
			this.textFont = textFont != null ? new FontData(textFont) : null;
		} catch (IllegalArgumentException e) {
			// A string that FontData cannot parse becomes a StateException naming the key, and the
			// layouts are then not read.
			throw new StateException("Invalid font '" + textFont + "' for key 'textFont'");
		}
		tableLayouts.readFrom(reader);
		toolLayouts.readFrom(reader);
		logLayouts.readFrom(reader);
	}
}
