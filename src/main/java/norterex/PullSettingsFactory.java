/*
 * State factory whose create returns a new, empty PullSettings each time.
 */
package norterex;

final class PullSettingsFactory implements StateFactory {

  public ProjectContainer create() {

    return new PullSettings();
  }
}
