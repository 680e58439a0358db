package norterex;

/**
 * Recognizes the lines of conflict markers that a merge leaves in a file.
 */
public interface Workspace {

	boolean isStartMarker(String lineText);

	boolean isSeparator(String lineText);

	boolean isEndMarker(String lineText);
}
