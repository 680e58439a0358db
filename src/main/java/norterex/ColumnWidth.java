package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The width of one table column, identified by the column title.
 */
public final class ColumnWidth {

	private final String id;
	private final int width;

	public ColumnWidth(@NotNull String id, int width) {
		this.id = id;
		this.width = width;
	}

	@NotNull
	public String getId() {
		return id;
	}

	public int getWidth() {
		return width;
	}
}
