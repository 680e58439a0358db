/*
 * Mutable graph state of one log load: ref tracker, allowed heads, resume revision and branch
 * snapshot; both getters synchronize on the object.
 */
package norterex;

import java.util.Set;

class LogData extends GraphState2 implements LogModel {

	final HgRefTracker changesetCache;
	Set allowed;
	Integer lastRevision;
	BranchCache branches;

	LogData(FilePath root) {
		this.changesetCache = new HgRefTracker(root);
	}

	public synchronized BranchCache getBranches() {
		return branches;
	}

	public synchronized Integer getLastRevision() {
		return lastRevision;
	}
}
