package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * What one Git operation runs with: the Git client, the system services, the executables, the
 * Git configuration of the client's file system and the credential prompter.
 */
public final class GitContext
{
    private final GitClient git;
    private final File systemServices;
    private final ProfileStore profileStore;
    private final GitConfigLoader config;
    private final SvnAuthenticationProvider credentialPrompter;

    public GitContext( @NotNull GitClient git, @NotNull File systemServices, @NotNull ProfileStore profileStore,
                       @NotNull GitConfigLoader config, @NotNull SvnAuthenticationProvider credentialPrompter ) {
        super();

        this.git = git;
        this.systemServices = systemServices;
        this.profileStore = profileStore;
        this.config = config;
        this.credentialPrompter = credentialPrompter;
    }
}
