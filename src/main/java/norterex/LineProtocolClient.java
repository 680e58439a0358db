package norterex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The line protocol between a helper process (or a second start) and the command server of the
 * running program, over loopback only. A request is the command line followed by its argument
 * lines; the client then closes its sending side. The reply is a list of lines, ended by the
 * server closing the connection. Lines are UTF-8 and end with "\n", so a line can't hold a line
 * break.
 */
public final class LineProtocolClient {

	private static final String ENCODING = "UTF-8";

	private LineProtocolClient() {
	}

	/**
	 * Sends the command with its lines to the command server on the given port of 127.0.0.1 and
	 * waits for its reply.
	 *
	 * @return the reply lines, empty if the server answered nothing
	 */
	@NotNull
	public static List<String> request(int port, @NotNull String command, @NotNull String[] lines) throws IOException {
		final Socket socket = new Socket(InetAddress.getByName("127.0.0.1"), port);
		try {
			final List<String> request = new ArrayList<String>(lines.length + 1);
			request.add(command);
			request.addAll(Arrays.asList(lines));
			writeLines(socket, request);
			return readLines(socket);
		} finally {
			socket.close();
		}
	}

	/**
	 * Reads lines until the other side closes its sending side.
	 */
	@NotNull
	public static List<String> readLines(@NotNull Socket socket) throws IOException {
		final BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), ENCODING));
		final List<String> lines = new ArrayList<String>();
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			lines.add(line);
		}
		return lines;
	}

	/**
	 * Writes the lines and closes the sending side, which ends the message.
	 */
	public static void writeLines(@NotNull Socket socket, @NotNull List<String> lines) throws IOException {
		final Writer writer = new OutputStreamWriter(socket.getOutputStream(), ENCODING);
		for (String line : lines) {
			writer.write(line);
			writer.write('\n');
		}
		writer.flush();
		socket.shutdownOutput();
	}
}
