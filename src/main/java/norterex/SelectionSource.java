package norterex;

/**
 * Marker type with no methods, passed to observers to identify the changed source.
 */
public interface SelectionSource {
}
