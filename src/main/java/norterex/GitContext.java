package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What one Git operation runs with: the Git client, the system services, the executables, the
 * Git configuration of the client's file system and the credential prompter.
 */
public final class GitContext
{
    private final GitClient git;
    private final SystemServices systemServices;
    private final ProfileStore profileStore;
    private final GitConfigLoader config;
    private final CredentialPrompter credentialPrompter;

    public GitContext( @NotNull GitClient git, @NotNull SystemServices systemServices, @NotNull ProfileStore profileStore,
                       @NotNull GitConfigLoader config, @NotNull CredentialPrompter credentialPrompter ) {
        super();

        this.git = git;
        this.systemServices = systemServices;
        this.profileStore = profileStore;
        this.config = config;
        this.credentialPrompter = credentialPrompter;
    }
}
