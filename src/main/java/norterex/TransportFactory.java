/*
 * State factory that builds a TransportConfiguration from the settings context given at
 * construction.
 */
package norterex;

final class TransportFactory implements StateFactory {

    final SettingsContext context;

    TransportFactory(SettingsContext context) {
        this.context = context;
    }

    public ProjectContainer create() {
        return TransportConfiguration.create(this.context);
    }
}
