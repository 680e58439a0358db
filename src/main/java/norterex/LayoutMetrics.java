package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Spacing in pixels that dialogs and wizards leave around and between their parts.
 */
public final class LayoutMetrics {
	private static final LayoutMetrics INSTANCE = new LayoutMetrics(new Margins(10, 10, 10, 5), 10);

	private final Margins margins;
	private final int sectionSpacing;

	@NotNull
	public static LayoutMetrics getInstance() {
		return INSTANCE;
	}

	private LayoutMetrics(@NotNull Margins margins, int sectionSpacing) {
		this.margins = margins;
		this.sectionSpacing = sectionSpacing;
	}

	@NotNull
	public Margins getMargins() {
		return margins;
	}

	/**
	 * The space between the content of a window and its button row.
	 */
	public int getSectionSpacing() {
		return sectionSpacing;
	}

	/**
	 * top and bottom are the distances to the window edges, margin the one around the content,
	 * spacing the gap between neighbouring parts.
	 */
	public static final class Margins {
		public final int top;
		public final int bottom;
		public final int margin;
		public final int spacing;

		Margins(int top, int bottom, int margin, int spacing) {
			this.top = top;
			this.bottom = bottom;
			this.margin = margin;
			this.spacing = spacing;
		}
	}
}
