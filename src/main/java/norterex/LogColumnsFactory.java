/*
 * Creates the revision text column with its enabled flag set to false.
 */
package norterex;

final class LogColumnsFactory {

	public static ToggleComponentFactory create() {
		return new RevisionTextColumn(false);
	}
}
