/*
 * Writes each log call as one formatted line to a stream, with the stack trace after it when a
 * Throwable is given. No level is filtered: every isXxxEnabled check answers true, and every level
 * method goes through the one synchronized write.
 */
package norterex;

import java.io.PrintStream;

import org.jetbrains.annotations.NotNull;

/**
 * Logger that writes every message, whatever its level, as a line of the given format to a
 * stream, for example a connection log file.
 */
public final class StreamLogAppender implements Logger3 {

	private final PrintStream stream;
	private final LogFormat format;

	public StreamLogAppender(@NotNull PrintStream stream, @NotNull LogFormat format) {
		this.stream = stream;
		this.format = format;
	}

	public boolean isTraceEnabled() {
		return true;
	}

	public boolean isDebugEnabled() {
		return true;
	}

	public boolean isInfoEnabled() {
		return true;
	}

	public void trace(Object message) {
		write("TRACE", message, null);
	}

	public void debug(Object message) {
		write("DEBUG", message, null);
	}

	public void debug(Object message, Throwable t) {
		write("DEBUG", message, t);
	}

	public void info(Object message) {
		write("INFO", message, null);
	}

	public void info(Object message, Throwable t) {
		write("INFO", message, t);
	}

	public void warn(Object message) {
		write("WARN", message, null);
	}

	public void warn(Object message, Throwable t) {
		write("WARN", message, t);
	}

	public void error(Object message) {
		write("ERROR", message, null);
	}

	public void error(Object message, Throwable t) {
		write("ERROR", message, t);
	}

	/**
	 * Synchronized so that a message line and its stack trace from one thread are not interleaved
	 * with another thread's output on the shared stream.
	 */
	private synchronized void write(String level, Object message, Throwable t) {
		stream.println(format.format(level, message));
		if(t != null) {
			t.printStackTrace(stream);
		}
	}
}
