/*
 * Factory the settings registry calls to create an empty MergeSettings when it reads stored state.
 */
package norterex;

final class MergeSettingsFactory
  implements StateFactory {
  public ProjectContainer create() {
    return new MergeSettings();
  }
}
