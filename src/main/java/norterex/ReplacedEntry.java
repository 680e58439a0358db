package norterex;

/**
 * The replacement state of an index entry's object.
 */
public interface ReplacedEntry {

	boolean isReplaced();
}
