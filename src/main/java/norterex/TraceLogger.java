package norterex;

import com.trilead.ssh2.DebugLogger;

/**
 * Writes the debug output of the Trilead SSH library to the trace log, one logger per library
 * class.
 */
class TraceLogger implements DebugLogger {

	final MainLauncher application;

	TraceLogger(final MainLauncher application) {
		this.application = application;
	}

	public void log(final int level, final String className, final String message) {
		final Logger3 log = LoggerFactory.getLogger("trilead." + className);
		if(log.isTraceEnabled()) {
			log.trace("[" + level + "] " + message);
		}
	}
}
