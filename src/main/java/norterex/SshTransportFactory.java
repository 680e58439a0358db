/*
 * State factory that builds the SSH transport configuration from the settings context given at
 * construction.
 */
package norterex;

final class SshTransportFactory implements StateFactory {

    final SettingsContext context;

    SshTransportFactory(SettingsContext context) {
        this.context = context;
    }

    public ProjectContainer create() {
        return com.miratra.dvcs.transport.ssh.SshConfiguration.create(this.context);
    }
}
