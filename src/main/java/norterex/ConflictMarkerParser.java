/*
 * Tests single text lines for conflict-block start, separator and end markers, using prefix,
 * suffix and substring checks.
 */
package norterex;

final class ConflictMarkerParser implements Workspace {
	public boolean isStartMarker(String lineText) {
		return lineText.startsWith("<<<<<<< ");
	}

	public boolean isSeparator(String lineText) {
		return lineText.endsWith("=======");
	}

	public boolean isEndMarker(String lineText) {
		return lineText.contains(">>>>>>> ");
	}
}
