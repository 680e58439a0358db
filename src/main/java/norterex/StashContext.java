/*
 * Supplies the repository list and the shared StashOptions that StashOptionsDialog reads and
 * updates.
 */
package norterex;

public interface StashContext {
	RepositoryList getRepository();

	StashOptions getStashOptions();
}
