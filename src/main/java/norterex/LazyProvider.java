package norterex;

/**
 * Supplies a value only when it is asked for, so the value may be created after the provider.
 */
interface LazyProvider {
	LazyValue getValue();
}
