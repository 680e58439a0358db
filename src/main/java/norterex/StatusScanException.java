/*
 * Reports a scan that stopped early, carrying the finished and the still-requested path depths;
 * only the completed set is copied, so the pending set's unmodifiable view shows the caller's
 * later changes.
 */
package norterex;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class StatusScanException extends BaseAppException {
	private final Set completedPaths;
	private final Set pendingPaths;

	public StatusScanException(Set completedPaths, Set pendingPaths) {
		this.completedPaths = new HashSet(completedPaths);
		this.pendingPaths = pendingPaths;
	}

	public Set getCompletedPaths() {
		return Collections.unmodifiableSet(this.completedPaths);
	}

	public Set getPendingPaths() {
		return Collections.unmodifiableSet(this.pendingPaths);
	}
}
