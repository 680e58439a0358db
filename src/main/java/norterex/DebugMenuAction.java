/*
 * Builds one text dump of every live thread, with its name, its state and each of its stack
 * frames, and writes the dump to the log at info level when the action runs.
 */
package norterex;

import java.util.Iterator;
import java.util.Map;

/**
 * Debug aid: writes the stack traces of all threads to the log.
 */
final class DebugMenuAction extends BaseAction {
	private static final Logger3 LOG = LoggerFactory.getLogger("norterex.debug");

	DebugMenuAction() {
		super("Dump Threads");
	}

	@Override
	protected void performAction() {
		StringBuilder dump = new StringBuilder("Thread dump:\n");
		// Thread.getAllStackTraces gives a snapshot map from each live thread to its frames, so
		// threads started after this call are not in the dump.
		for (Iterator it = Thread.getAllStackTraces().entrySet().iterator(); it.hasNext(); ) {
			Map.Entry entry = (Map.Entry)it.next();
			Thread thread = (Thread)entry.getKey();
			dump.append('"').append(thread.getName()).append("\" ").append(thread.getState()).append('\n');
			StackTraceElement[] trace = (StackTraceElement[])entry.getValue();
			for (int i = 0; i < trace.length; i++) {
				dump.append("\tat ").append(trace[i]).append('\n');
			}
		}
		LOG.info(dump.toString());
	}
}
