/*
 * Supplies PushTask with its remote repository factory, force-push settings and filter
 * configuration.
 */
package norterex;

public interface PushContext {
    RemoteRepository createRemoteRepo(RepositoryPath repository);

    ForcePushSettings getForcePushSettings();

    RepositoryFilter getConfig();

    DateFormatter getRepository();
}
