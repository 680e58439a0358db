/*
 * Looks up the stored pull options for a given repository path.
 */
package norterex;

public interface PullOptionsProvider {
    PullOptions2 getOptions(RepositoryPath repository);
}
