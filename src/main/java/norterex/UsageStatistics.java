package norterex;

/**
 * When Git, Subversion and Mercurial were last used, in milliseconds since the epoch; 0 for never.
 * The update check reports which of them were used lately.
 */
public final class UsageStatistics {

	private long lastGitUse;
	private long lastSvnUse;
	private long lastHgUse;

	public UsageStatistics() {
	}

	public synchronized long getLastGitUse() {
		return lastGitUse;
	}

	public synchronized long getLastSvnUse() {
		return lastSvnUse;
	}

	public synchronized long getLastHgUse() {
		return lastHgUse;
	}
}
