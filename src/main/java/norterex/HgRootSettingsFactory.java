/*
 * State factory registered by HgRootSettings.createDescriptor; each create returns a new
 * HgRootSettings.
 */
package norterex;

final class HgRootSettingsFactory implements StateFactory {

  public ProjectContainer create() {

    return new HgRootSettings();
  }
}
