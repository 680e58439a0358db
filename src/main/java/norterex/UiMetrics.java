package norterex;

/**
 * Spacing used by popups that build their layout without a GridBuilder.
 */
public final class UiMetrics {
	private static final UiMetrics INSTANCE = new UiMetrics();

	/**
	 * The gap GridBuilder puts between columns.
	 */
	private static final int GAP = 5;

	public static UiMetrics getInstance() {
		return INSTANCE;
	}

	private UiMetrics() {
	}

	/**
	 * Popups without trim have no border, so their content keeps this distance from the left edge.
	 */
	public int getLeftMargin() {
		return GAP;
	}
}
