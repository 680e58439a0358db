/*
 * A state factory that returns new branch settings with no topic merge type on every create call.
 */
package norterex;

final class BranchSettingsFactory implements StateFactory {

	public ProjectContainer create() {
		return new BranchSettings();
	}
}
