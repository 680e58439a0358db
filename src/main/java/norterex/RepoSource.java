package norterex;

/**
 * The repositories a hosting provider offers, as created by HostingProvider implementations: the
 * clone URL menu's entry of the provider's account.
 */
public interface RepoSource extends RepositoryUrlSource {
}
