/*
 * Declares one method that yields MergeOptions for a repository path.
 */
package norterex;

public interface MergeDialogFactory {
	MergeOptions createMergeDialog(RepositoryPath repository);
}
