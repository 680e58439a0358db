package norterex;

import java.io.PrintStream;
import java.util.logging.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.util.ISVNDebugLog;
import org.tmatesoft.svn.util.SVNDebugLog;
import org.tmatesoft.svn.util.SVNDebugLogAdapter;
import org.tmatesoft.svn.util.SVNLogType;

/**
 * The debug log of the SVNKit library. While connection logging is on, the data sent and read on
 * SVN connections is also written to the connection log stream.
 */
final class SvnConnectionLog extends SVNDebugLogAdapter {

	private final ISVNDebugLog log;
	private final PrintStream stream;

	private SvnConnectionLog(@NotNull ISVNDebugLog log, @NotNull PrintStream stream) {
		this.log = log;
		this.stream = stream;
	}

	/**
	 * Makes log the default log of SVNKit; stream is null while connection logging is off.
	 */
	public static void install(@NotNull ISVNDebugLog log, @Nullable PrintStream stream) {
		SVNDebugLog.setDefaultLog(stream != null ? new SvnConnectionLog(log, stream) : log);
	}

	public void log(final SVNLogType logType, final Throwable th, final Level logLevel) {
		log.log(logType, th, logLevel);
	}

	public void log(final SVNLogType logType, final String message, final Level logLevel) {
		log.log(logType, message, logLevel);
	}

	public void log(final SVNLogType logType, final String message, final byte[] data) {
		log.log(logType, message, data);
		synchronized(stream) {
			stream.println(logType.getName() + ": " + message);
			stream.write(data, 0, data.length);
			stream.println();
			stream.flush();
		}
	}
}
