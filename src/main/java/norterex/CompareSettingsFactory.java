/*
 * Creates a new CompareSettings, all ignore flags off, for the "CompareSettings" registration that
 * CompareSettings.defaults() makes.
 */
package norterex;

final class CompareSettingsFactory implements StateFactory {

	public ProjectContainer create() {
		return new CompareSettings();
	}
}
