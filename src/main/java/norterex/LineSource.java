package norterex;

/**
 * The lines of a text, by index.
 */
public interface LineSource {

	String getLine(int index);
}
