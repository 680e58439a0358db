package norterex;

/**
 * Holds the items of the drag in progress, so drop targets of the same application can read them.
 * Set when a drag starts and cleared when it finishes. Used on the SWT thread only.
 */
final class DragData {
	private static Object data;

	private DragData() {
	}

	public static void set(Object items) {
		data = items;
	}

	public static Object get() {
		return data;
	}

	public static void clear() {
		data = null;
	}
}
