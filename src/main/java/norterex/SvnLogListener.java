/*
 * Implements SVNKit's three log callbacks by comparing the java.util.logging level value with
 * SEVERE and WARNING, logging each message under the log type's name.
 */
package norterex;

import java.util.logging.Level;

import org.tmatesoft.svn.util.SVNDebugLogAdapter;
import org.tmatesoft.svn.util.SVNLogType;

/**
 * Routes the debug log of the SVNKit library to the application log: severe messages as errors,
 * warnings as warnings, everything finer as debug output.
 */
class SvnLogListener extends SVNDebugLogAdapter {

	final Logger3 log;

	final MainLauncher application;

	SvnLogListener(final MainLauncher application, final Logger3 log) {
		this.application = application;
		this.log = log;
	}

	public void log(final SVNLogType logType, final Throwable th, final Level logLevel) {
		// Comparing intValue also places non-standard levels; a level of 950 lies above WARNING
		// (900) and below SEVERE (1000), so it is logged as a warning.
		if(logLevel.intValue() >= Level.SEVERE.intValue()) {
			log.error(logType.getName(), th);
		} else if(logLevel.intValue() >= Level.WARNING.intValue()) {
			log.warn(logType.getName(), th);
		} else if(log.isDebugEnabled()) {
			log.debug(logType.getName(), th);
		}
	}

	public void log(final SVNLogType logType, final String message, final Level logLevel) {
		if(logLevel.intValue() >= Level.SEVERE.intValue()) {
			log.error(logType.getName() + ": " + message);
		} else if(logLevel.intValue() >= Level.WARNING.intValue()) {
			log.warn(logType.getName() + ": " + message);
		} else if(log.isDebugEnabled()) {
			log.debug(logType.getName() + ": " + message);
		}
	}

	/**
	 * Data traffic is logged only at trace level, and only as its byte count, never the bytes
	 * themselves.
	 */
	public void log(final SVNLogType logType, final String message, final byte[] data) {
		if(log.isTraceEnabled()) {
			log.trace(logType.getName() + ": " + message + " (" + data.length + " bytes)");
		}
	}
}
