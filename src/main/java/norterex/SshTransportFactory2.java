/*
 * Builds SSH credential sessions from settings fixed at construction: the transport defaults, a
 * credential store, the working directory read once at creation, a compression level and flag,
 * details settings and an optional progress monitor. Each getConfig call asks SshSessionFactory
 * for a session built from these same values.
 */
package norterex;

import java.io.File;

import com.miratra.dvcs.transport.ssh.DefaultSshTransport;
import com.miratra.dvcs.transport.ssh.SshClientOptions;
import com.miratra.dvcs.transport.ssh.SshSessionFactory;
import org.jetbrains.annotations.NotNull;

public final class SshTransportFactory2 implements ConfigProvider {
    private final DefaultSshTransport sshConfig;
    private final CredentialStore connection;
    private final File directory;
    /**
     * The level given to create, passed to createSession unchanged.
     */
    private final int depth;
    private final boolean compressed;
    private final DetailsSettings progress;
    /**
     * Holds the progress monitor; null when built through createDefault.
     */
    private final ProgressMonitor credentials;

    public static SshTransportFactory2 create(
            @NotNull DefaultSshTransport settings,
            @NotNull SshClientOptions preferenceManager,
            @NotNull CredentialStore sshConfig,
            @NotNull DetailsSettings properties,
            int compressionLevel,
            @NotNull ProgressMonitor progressMonitor
    ) {
        // The built-in client needs both the preference and a positive command server port: the
        // preference on with port 0 gives the system client.
        boolean isCompressed = preferenceManager.isBuiltInClient() && compressionLevel > 0;
        // compressionLevel is passed on as depth; the flag is true only with the built-in client
        // and a level above zero, for example level 6 with the built-in client.
        return new SshTransportFactory2(settings, sshConfig, WorkingDirectory.get(), compressionLevel, isCompressed, properties, progressMonitor);
    }

    public static SshTransportFactory2 createDefault(
            @NotNull DefaultSshTransport settings,
            @NotNull SshClientOptions preferenceManager,
            @NotNull CredentialStore sshConfig,
            @NotNull DetailsSettings properties,
            int compressionLevel
    ) {
        // Same flag rule as create, but no progress monitor, so null is stored.
        boolean isCompressed = preferenceManager.isBuiltInClient() && compressionLevel > 0;
        return new SshTransportFactory2(settings, sshConfig, WorkingDirectory.get(), compressionLevel, isCompressed, properties, null);
    }

    private SshTransportFactory2(
            @NotNull DefaultSshTransport settings,
            @NotNull CredentialStore sshConfig,
            @NotNull File directory,
            int depth,
            boolean compressed,
            @NotNull DetailsSettings properties,
            ProgressMonitor progressMonitor
    ) {
        this.sshConfig = settings;
        this.connection = sshConfig;
        this.directory = directory;
        this.depth = depth;
        this.compressed = compressed;
        this.progress = properties;
        this.credentials = progressMonitor;
    }

    public CredentialSession getConfig(String remoteUrl) throws TransportFailure, AppException {
        // Every call uses the fields as stored, including a null monitor from createDefault.
        return SshSessionFactory.createSession("ui.ssh", this.connection, this.credentials, this.depth, this.sshConfig, this.directory, this.progress, this.compressed);
    }
}
