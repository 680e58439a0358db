package norterex;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.miratra.norterex.transport.askpass.PromptRegistry;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * Carries out the requests the command server receives: a second start hands over the repository
 * to open ("open", "log") or asks this instance to quit ("exit"), and the askpass helper asks for a
 * password or user name ("ask-password"). Requests run on the command server's threads, never on
 * the SWT thread.
 */
public final class CommandHandler {

	static final String OPEN = "open";
	static final String LOG = "log";
	static final String EXIT = "exit";
	static final String ASK_PASSWORD = "ask-password";

	static final String OK = "ok";
	static final String CANCEL = "cancel";
	static final String ERROR = "error";

	private static final Logger3 log = LoggerFactory.getLogger("norterex.commandServer");

	private final ProjectOpenService projectOpener;
	private final FileOpenService logOpener;
	private final PromptRegistry promptRegistry;

	/**
	 * Of the services the launcher hands in, the requests use the project and log openers and the
	 * prompt registry.
	 */
	public CommandHandler(@NotNull MessageBus messageBus,
	                      @NotNull ProjectStore projectStore,
	                      @NotNull ProjectOpenService projectOpener,
	                      @NotNull FileOpenService logOpener,
	                      @NotNull RepositoryRegistry repositoryRegistry,
	                      @NotNull com.miratra.dvcs.transport.ssh.DefaultSshTransport sshTransport,
	                      @NotNull PromptRegistry promptRegistry,
	                      @NotNull EventQueue eventQueue) {
		this.projectOpener = projectOpener;
		this.logOpener = logOpener;
		this.promptRegistry = promptRegistry;
	}

	/**
	 * @param command   the first line of the request
	 * @param arguments the other lines
	 * @return the reply lines; the first one is "ok", "cancel" or "error"
	 * @throws IOException if a password prompt fails, e.g. for an unknown id
	 */
	@NotNull
	public List<String> handle(@NotNull String command, @NotNull List<String> arguments) throws IOException {
		log.info("Request '" + command + "' " + (ASK_PASSWORD.equals(command) ? "" : String.valueOf(arguments)));
		if (OPEN.equals(command)) {
			// No argument opens the project chooser, like a start without a repository.
			projectOpener.openPath(arguments.isEmpty() ? null : arguments.get(0), null);
			return Collections.singletonList(OK);
		}
		if (LOG.equals(command)) {
			if (arguments.isEmpty()) {
				return Arrays.asList(ERROR, "no directory given");
			}
			logOpener.openRepositoryFile(new File(arguments.get(0)), null);
			return Collections.singletonList(OK);
		}
		if (EXIT.equals(command)) {
			// Disposing the display ends the event loop of the launcher, which then exits.
			SwtThread.runAsync(new Runnable() {
				public void run() {
					Display.getCurrent().dispose();
				}
			});
			return Collections.singletonList(OK);
		}
		if (ASK_PASSWORD.equals(command)) {
			if (arguments.isEmpty()) {
				return Arrays.asList(ERROR, "no id given");
			}
			final long id;
			try {
				id = Long.parseLong(arguments.get(0));
			} catch (NumberFormatException e) {
				return Arrays.asList(ERROR, "invalid id " + arguments.get(0));
			}
			final String answer = promptRegistry.promptPassword(id, arguments.subList(1, arguments.size()));
			if (answer == null) {
				return Collections.singletonList(CANCEL);
			}
			return Arrays.asList(OK, answer);
		}
		return Arrays.asList(ERROR, "unknown command " + command);
	}
}
