package norterex;

/**
 * The repositories a hosting provider offers, as created by HostingProvider implementations.
 */
public interface RepoSource {
}
