package norterex;

/**
 * Solves the conflicts of a file, either with an external solver or in the built-in view.
 */
public interface ComparatorListener {
}
