package norterex;

/**
 * A value handed out by a LazyProvider at the time it is asked for; it may be null.
 */
final class LazyValue {
	private final Object value;

	public static LazyValue of(Object value) {
		return new LazyValue(value);
	}

	private LazyValue(Object value) {
		this.value = value;
	}

	public Object get() {
		return value;
	}
}
