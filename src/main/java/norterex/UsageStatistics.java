package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * When Git, Subversion and Mercurial were last used, in milliseconds since the epoch; 0 for never.
 * The update check reports which of them were used lately.
 */
public final class UsageStatistics implements Persistable {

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

	public synchronized void writeTo(@NotNull StateWriter writer) throws StateException {
		StateHelper.write(writer, "lastGitUse", lastGitUse);
		StateHelper.write(writer, "lastSvnUse", lastSvnUse);
		StateHelper.write(writer, "lastHgUse", lastHgUse);
	}

	public synchronized void readFrom(@NotNull StateReader reader) throws StateException {
		lastGitUse = StateHelper.read(reader, "lastGitUse", lastGitUse);
		lastSvnUse = StateHelper.read(reader, "lastSvnUse", lastSvnUse);
		lastHgUse = StateHelper.read(reader, "lastHgUse", lastHgUse);
	}
}
