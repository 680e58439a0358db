/*
 * Graph source that also exposes the branch snapshot and the walk's resume revision.
 */
package norterex;

public interface LogModel extends GraphSource {

	BranchCache getBranches();

	Integer getLastRevision();
}
