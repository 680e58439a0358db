package norterex;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The command server of the main instance: a server socket on 127.0.0.1 whose port is written to
 * a file of the settings folder, so later starts and the helper processes can reach it with the
 * LineProtocolClient. The lock file of the settings folder tells which process is the main
 * instance.
 */
public final class CommandServer {

	private static final Logger3 log = LoggerFactory.getLogger("norterex.commandServer");

	private CommandServer() {
	}

	@NotNull
	public static File getLockFile(@NotNull AppDirs dirs) {
		return new File(dirs.getSettingsDir(), "norterex.lock");
	}

	@NotNull
	static File getPortFile(@NotNull AppDirs dirs) {
		return new File(dirs.getSettingsDir(), "norterex.port");
	}

	/**
	 * Opens the server socket on a free port of 127.0.0.1 and writes the port file.
	 *
	 * @return the socket, or null if it or the port file could not be created
	 */
	@Nullable
	public static ServerSocket createServerSocket(@NotNull AppDirs dirs) {
		final ServerSocket serverSocket;
		try {
			serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		} catch (IOException e) {
			log.error("Could not open the command server socket", e);
			return null;
		}
		final File portFile = getPortFile(dirs);
		try {
			FileCopier.write(portFile, String.valueOf(serverSocket.getLocalPort()));
			portFile.deleteOnExit();
		} catch (IOException e) {
			log.error("Could not write " + portFile, e);
			try {
				serverSocket.close();
			} catch (IOException ignored) {
			}
			return null;
		}
		log.info("Command server listens on port " + serverSocket.getLocalPort());
		return serverSocket;
	}

	/**
	 * Accepts connections on a thread of the event queue; each request is handled on a thread of
	 * its own, so a waiting password prompt holds up no other request.
	 */
	public static void start(@NotNull ServerSocket serverSocket, @NotNull CommandHandler handler, @NotNull EventQueue eventQueue) {
		eventQueue.execute(new AcceptLoop(serverSocket, handler, eventQueue));
	}

	/**
	 * Asks the running instance to open the repository, in the log view or the project window.
	 *
	 * @param argument the repository path, or null to open no repository
	 * @return true if the running instance took the request
	 */
	public static boolean sendOpenRequest(@Nullable String argument, @NotNull AppDirs dirs, boolean openLogView) {
		final String[] lines = argument != null ? new String[] {argument} : new String[0];
		try {
			final List<String> reply = LineProtocolClient.request(readPort(dirs), openLogView ? CommandHandler.LOG : CommandHandler.OPEN, lines);
			if (!reply.isEmpty() && CommandHandler.OK.equals(reply.get(0))) {
				return true;
			}
			log.warn("The running instance refused the request: " + reply);
		} catch (IOException e) {
			log.warn("Could not connect to the running instance", e);
		}
		return false;
	}

	/**
	 * Asks the running instance to quit. It is not waited for.
	 */
	public static void requestExit(@NotNull AppDirs dirs) {
		try {
			LineProtocolClient.request(readPort(dirs), CommandHandler.EXIT, new String[0]);
		} catch (IOException e) {
			log.warn("Could not ask the running instance to exit", e);
		}
	}

	private static int readPort(@NotNull AppDirs dirs) throws IOException {
		final File portFile = getPortFile(dirs);
		final String content = new String(Files.readAllBytes(portFile.toPath()), "UTF-8");
		try {
			return Integer.parseInt(content.trim());
		} catch (NumberFormatException e) {
			throw new IOException("No port in " + portFile);
		}
	}

	private static final class AcceptLoop implements Runnable {
		private final ServerSocket serverSocket;
		private final CommandHandler handler;
		private final EventQueue eventQueue;

		AcceptLoop(ServerSocket serverSocket, CommandHandler handler, EventQueue eventQueue) {
			this.serverSocket = serverSocket;
			this.handler = handler;
			this.eventQueue = eventQueue;
		}

		public void run() {
			while (!serverSocket.isClosed()) {
				final Socket socket;
				try {
					socket = serverSocket.accept();
				} catch (IOException e) {
					log.error("Command server stopped", e);
					return;
				}
				eventQueue.execute(new Connection(socket, handler));
			}
		}
	}

	private static final class Connection implements Runnable {
		private final Socket socket;
		private final CommandHandler handler;

		Connection(Socket socket, CommandHandler handler) {
			this.socket = socket;
			this.handler = handler;
		}

		public void run() {
			try {
				try {
					final List<String> request = LineProtocolClient.readLines(socket);
					List<String> reply;
					if (request.isEmpty()) {
						reply = Arrays.asList(CommandHandler.ERROR, "empty request");
					} else {
						try {
							reply = handler.handle(request.get(0), request.subList(1, request.size()));
						} catch (Exception e) {
							log.error("Request '" + request.get(0) + "' failed", e);
							reply = Arrays.asList(CommandHandler.ERROR, String.valueOf(e.getMessage()));
						}
					}
					LineProtocolClient.writeLines(socket, reply);
				} finally {
					socket.close();
				}
			} catch (IOException e) {
				log.warn("Command server connection failed", e);
			}
		}
	}
}
