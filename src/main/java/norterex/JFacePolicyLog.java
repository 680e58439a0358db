/*
 * Turns each JFace status into one log line, prefixed with the plugin id, whose level follows the
 * status severity; the status exception, which may be null, is passed along with the message.
 */
package norterex;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.util.ILogger;
import org.jetbrains.annotations.NotNull;

/**
 * Writes the errors JFace reports through its Policy to the application log.
 */
final class JFacePolicyLog implements ILogger {

	private static final Logger3 log = LoggerFactory.getLogger("jface");

	JFacePolicyLog(@NotNull MainLauncher launcher) {
	}

	public void log(IStatus status) {
		final String message = status.getPlugin() + ": " + status.getMessage();
		switch (status.getSeverity()) {
			case IStatus.ERROR:
			// A cancellation is logged at error level too; every other severity, including OK and
			// INFO, falls to info.
			case IStatus.CANCEL:
				log.error(message, status.getException());
				break;
			case IStatus.WARNING:
				log.warn(message, status.getException());
				break;
			default:
				log.info(message, status.getException());
				break;
		}
	}
}
