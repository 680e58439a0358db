/*
 * Runs a real `git fetch` through the program's GitClient against a loopback HTTP remote, and
 * against a scripted ssh command, while the SWT thread answers the login dialogs. `start` builds
 * the repositories, the HTTP server and the command server; `client` wires a GitClient to them
 * through SshTransport. `fetch` runs git on a worker thread while the SWT loop and a poller thread
 * count and fill in the dialogs through `answer`. The `dialogs` counter and `password` field are
 * shared across these threads.
 */
package com.miratra.norterex.transport.askpass;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import com.miratra.dvcs.transport.ssh.DefaultSshTransport;
import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.eclipse.jgit.util.io.NullOutputStream;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import norterex.AppDirs;
import norterex.CancelCheck;
import norterex.CommandHandler;
import norterex.CommandServer;
import norterex.CredentialStore;
import norterex.DefaultEventQueue;
import norterex.DialogRunnable;
import norterex.EmptyInputStream;
import norterex.EventQueue;
import norterex.GitClient;
import norterex.ProgressMonitor;
import norterex.ProjectSession;
import norterex.SecureStorage;
import norterex.SshTransport;
import norterex.SwtThread;

/**
 * git asks the program for credentials: git runs the askpass script, the script starts the helper
 * JVM, the helper asks the program's command server, the program answers from its login dialogs
 * (filled in by this test on the SWT thread) or from the credential cache. The remote is
 * `git http-backend` behind a loopback HTTP server with basic auth (alice/secret).
 */
class AskPassTest {

	@TempDir
	File dir;

	private HttpServer http;
	private ServerSocket commandSocket;
	private String url;
	private GitClient git;
	private File clone;
	/** What the test types into the login dialogs; null presses Cancel. */
	private String password;
	/**
	 * Number of distinct Login dialogs seen across every fetch of one test; each dialog counts
	 * once, when it is first seen.
	 */
	private int dialogs;
	private AppDirs dirs;
	private final EventQueue queue = new DefaultEventQueue();
	/**
	 * The same registry object goes to the command server's handler and to the SSH transport, so
	 * both sides of the askpass exchange share it.
	 */
	private final AskPassRegistry registry = new AskPassRegistry();

	@BeforeEach
	void start() throws Exception {
		// A display is created on this thread only once, so later tests on the same thread reuse
		// it.
		if (Display.getCurrent() == null) {
			SwtThread.createDisplay("AskPassTest");
		}
		final File remote = new File(dir, "remote.git");
		// The bare remote gets its `main` branch from a one-commit work repository; the clone
		// starts empty, so FETCH_HEAD comes only from the fetch under test.
		run(dir, "git", "init", "-q", "--bare", remote.getPath());
		final File work = new File(dir, "work");
		run(dir, "git", "init", "-q", work.getPath());
		run(work, "git", "-c", "user.name=T", "-c", "user.email=t@x", "commit", "-q", "--allow-empty", "-m", "one");
		run(work, "git", "push", "-q", remote.getPath(), "HEAD:refs/heads/main");
		clone = new File(dir, "clone");
		run(dir, "git", "init", "-q", clone.getPath());

		// Port 0 takes a free ephemeral port on the loopback address; the URL is built from the
		// port actually bound.
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", exchange -> httpBackend(exchange, dir)).setAuthenticator(new BasicAuthenticator("git") {
			@Override
			public boolean checkCredentials(String user, String pass) {
				return "alice".equals(user) && "secret".equals(pass);
			}
		});
		// A cached pool serves git's requests concurrently rather than on the server's single
		// dispatch thread.
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		url = "http://127.0.0.1:" + http.getAddress().getPort() + "/remote.git";

		// The program's side, joined as AppContext and MainLauncher join it.
		dirs = new AppDirs(dir, new File(dir, "settings"), dir);
		// The settings folder must not exist yet in the fresh temp dir; the assertion fails if
		// mkdirs creates nothing.
		assertTrue(dirs.getSettingsDir().mkdirs());
		commandSocket = CommandServer.createServerSocket(dirs);
		CommandServer.start(commandSocket, new CommandHandler(null, null, null, null, null, null, registry, queue), queue);
		// The default client keeps credentials only in memory, so a restart would lose them; the
		// restart tests replace it with a session-backed one.
		git = client(new CredentialStore(new SecureStorage()));
	}

	private GitClient client(CredentialStore credentials) throws Exception {
		// With no shell, runInDialog runs the operation directly on the calling thread and passes
		// it a null monitor.
		final ProgressMonitor window = new ProgressMonitor() {
			public Shell getShell() {
				return null;
			}

			public void runInDialog(DialogRunnable op) {
				op.run(null);
			}
		};
		// The git executable is whatever `command -v git` finds on the PATH, trimmed of its
		// newline.
		return new GitClient(new File(run(dir, "sh", "-c", "command -v git").trim()), queue,
				SshTransport.create(new DefaultSshTransport(queue), registry, () -> false, credentials, queue,
						commandSocket.getLocalPort(), false, window));
	}

	@AfterEach
	void stop() throws IOException {
		// Stops at once, with no delay for running exchanges.
		http.stop(0);
		commandSocket.close();
	}

	@Test
	void theLoginDialogAnswersGitAndTheSecondFetchIsAnsweredFromTheCache() throws Exception {
		password = "secret";
		final ByteArrayOutputStream err = new ByteArrayOutputStream();
		// The first fetch asks for both user name and password because the URL names no user.
		assertEquals(0, fetch(err), err.toString());
		assertEquals(2, dialogs, "user name and password dialog");
		assertEquals("one", run(clone, "git", "log", "-1", "--format=%s", "FETCH_HEAD").trim());

		// The same client answers the second fetch without a dialog, so the counter stays at 2.
		assertEquals(0, fetch(err), err.toString());
		assertEquals(2, dialogs, "no dialog the second time");
	}

	@Test
	void aStoredPasswordAnswersAFetchAfterARestart() throws Exception {
		password = "secret";
		// A ProjectSession's credentials are written by save and read back by a new session on the
		// same AppDirs, which counts as the restart.
		final ProjectSession session = new ProjectSession(new HashSet(), dirs);
		git = client(session.getCredentials());
		final ByteArrayOutputStream err = new ByteArrayOutputStream();
		assertEquals(0, fetch(err), err.toString());
		assertEquals(2, dialogs, "user name and password dialog");
		session.save();

		// A fresh session loads what save wrote, so the stored password answers git without a
		// dialog.
		git = client(new ProjectSession(new HashSet(), dirs).getCredentials());
		assertEquals(0, fetch(err), err.toString());
		assertEquals(2, dialogs, "no dialog after the restart");
	}

	@Test
	void aCancelledLoginDialogMakesGitFail() throws Exception {
		// Putting alice in the URL leaves only the password to ask, hence exactly one dialog.
		url = url.replace("://", "://alice@");
		password = null;
		final ByteArrayOutputStream err = new ByteArrayOutputStream();
		assertNotEquals(0, fetch(err));
		assertEquals(1, dialogs, "password dialog");
		// The helper's exit 1 reaches git, which then has no password and no terminal to ask.
		assertTrue(err.toString().contains("unable to read askpass response"), err.toString());
		assertTrue(err.toString().contains("could not read Password"), err.toString());
	}

	/**
	 * A login the built-in SSH client refused is a failed authentication: the wrong password is
	 * neither reused nor kept in credentials.xml, so the next fetch asks again, after a restart too.
	 * In place of a server, git's ssh command asks the password as the client does and reports the
	 * refusal in the client's words.
	 */
	@Test
	void aRefusedSshLoginIsAskedAgainAndNotStored() throws Exception {
		final File ssh = new File(dir, "ssh");
		// The script calls the askpass program with an ssh-style password prompt, discards the
		// answer, and always exits 255 with a failed-authentication message.
		java.nio.file.Files.writeString(ssh.toPath(), "#!/bin/sh\n\"$GIT_ASKPASS\" \"gituser@127.0.0.1's password: \" >/dev/null\n"
				+ "echo 'ssh: authentication of gituser@127.0.0.1 failed' >&2\nexit 255\n");
		assertTrue(ssh.setExecutable(true));
		run(clone, "git", "config", "core.sshCommand", ssh.getPath());
		url = "ssh://gituser@127.0.0.1/remote.git";
		password = "wrongpw";
		final ProjectSession session = new ProjectSession(new HashSet(), dirs);
		git = client(session.getCredentials());
		final ByteArrayOutputStream err = new ByteArrayOutputStream();
		assertNotEquals(0, fetch(err));
		assertNotEquals(0, fetch(err));
		// Each of the two fetches opens the dialog again, so the refused password is not reused
		// from the cache.
		assertEquals(2, dialogs, "the password dialog each time");
		session.save();

		git = client(new ProjectSession(new HashSet(), dirs).getCredentials());
		assertNotEquals(0, fetch(err));
		// After save and a new session there is still a dialog, so the refused password was not
		// written.
		assertEquals(3, dialogs, "the password dialog after the restart");
	}

	/**
	 * Runs `git fetch url` through the program's GitClient on another thread, while this thread
	 * runs the SWT event loop and fills in each login dialog that opens.
	 */
	private int fetch(final OutputStream err) throws Exception {
		// git blocks until the askpass helper gets an answer, so the fetch must run off the SWT
		// thread; otherwise the dialogs could never open.
		final FutureTask<Integer> fetch = new FutureTask<Integer>((Callable<Integer>)() -> git.runGit("fetch", clone,
				NullOutputStream.INSTANCE, err, EmptyInputStream.INSTANCE, url, CancelCheck.NONE, url, "main"));
		new Thread(fetch).start();
		final Display display = Display.getCurrent();
		final Runnable answerDialogs = () -> {
			for (Shell shell : display.getShells()) {
				// Answered from the call after the one that first sees it, when it is fully shown,
				// and again on each call until it closes.
				if (!shell.isDisposed() && shell.isVisible() && "Login".equals(shell.getText())) {
					// The first call only marks the shell and counts it; answering waits for a
					// later call, when the dialog is fully shown.
					if (shell.getData("seen") == null) {
						shell.setData("seen", Boolean.TRUE);
						dialogs++;
					} else {
						answer(shell);
					}
				}
			}
		};
		// Handed to the SWT thread from another thread, so it also runs in the dialogs' own loops.
		new Thread(() -> {
			while (!fetch.isDone()) {
				// asyncExec from another thread runs the runnable inside whatever event loop the
				// SWT thread is in, including a modal dialog's nested loop.
				display.asyncExec(answerDialogs);
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					return;
				}
			}
		}).start();
		// The loop gives up after 60 seconds; get then waits one more second and throws a
		// TimeoutException if git has still not finished.
		final long end = System.currentTimeMillis() + 60000;
		while (!fetch.isDone() && System.currentTimeMillis() < end) {
			// Sleeps briefly only when no event was waiting, so the loop neither spins nor delays
			// queued work.
			if (!display.readAndDispatch()) {
				Thread.sleep(10);
			}
		}
		return fetch.get(1, TimeUnit.SECONDS);
	}

	private void answer(Composite composite) {
		for (Control control : composite.getChildren()) {
			if (control instanceof Text && password != null) {
				// Password-styled fields get the test password and every other text field gets the
				// user name "alice".
				final String value = (control.getStyle() & SWT.PASSWORD) != 0 ? password : "alice";
				// Fields already holding the value are left alone, so repeated polls do not keep
				// firing key events.
				if (!value.equals(((Text)control).getText())) {
					((Text)control).setText(value);
					// A KeyUp event lets listeners that react to typing see the value set
					// programmatically.
					control.notifyListeners(SWT.KeyUp, new Event());
				}
			} else if (control instanceof Button && (password != null ? "Login" : "Cancel").equals(((Button)control).getText())) {
				// The press is queued after the fields are filled; the disposed check covers a
				// dialog that closed before the runnable ran.
				control.getDisplay().asyncExec(() -> {
					if (!control.isDisposed()) {
						control.notifyListeners(SWT.Selection, new Event());
					}
				});
			} else if (control instanceof Composite) {
				answer((Composite)control);
			}
		}
	}

	/**
	 * The CGI call of `git http-backend` for one request.
	 */
	private static void httpBackend(HttpExchange exchange, File root) throws IOException {
		// The whole request body is read first so its length can go into CONTENT_LENGTH.
		final byte[] body = exchange.getRequestBody().readAllBytes();
		final ProcessBuilder builder = new ProcessBuilder("git", "http-backend").redirectError(ProcessBuilder.Redirect.DISCARD);
		final Map<String, String> env = builder.environment();
		env.put("GIT_PROJECT_ROOT", root.getPath());
		env.put("GIT_HTTP_EXPORT_ALL", "1");
		env.put("REQUEST_METHOD", exchange.getRequestMethod());
		env.put("PATH_INFO", exchange.getRequestURI().getPath());
		env.put("QUERY_STRING", exchange.getRequestURI().getRawQuery() != null ? exchange.getRequestURI().getRawQuery() : "");
		env.put("CONTENT_LENGTH", String.valueOf(body.length));
		// The principal is the user the basic authenticator accepted, so every request reaching
		// here has passed the alice/secret check.
		env.put("REMOTE_USER", exchange.getPrincipal().getUsername());
		env.put("REMOTE_ADDR", "127.0.0.1");
		putHeader(exchange, env, "Content-Type", "CONTENT_TYPE");
		putHeader(exchange, env, "Content-Encoding", "HTTP_CONTENT_ENCODING");
		putHeader(exchange, env, "Git-Protocol", "GIT_PROTOCOL");
		final Process process = builder.start();
		try (OutputStream in = process.getOutputStream()) {
			in.write(body);
		}
		final byte[] out = process.getInputStream().readAllBytes();
		// ISO-8859-1 maps each byte to one char, so indexes found in the text are also byte
		// offsets into `out`.
		final String text = new String(out, StandardCharsets.ISO_8859_1);
		final int headerEnd = text.indexOf("\r\n\r\n");
		int status = 200;
		// Each CGI header line is split at its first colon; a `Status:` line sets the HTTP status
		// from its first word, and the rest are copied as response headers.
		for (String line : text.substring(0, headerEnd).split("\r\n")) {
			final int colon = line.indexOf(':');
			if (line.startsWith("Status:")) {
				status = Integer.parseInt(line.substring(colon + 1).trim().split(" ")[0]);
			} else {
				exchange.getResponseHeaders().add(line.substring(0, colon), line.substring(colon + 1).trim());
			}
		}
		// Body length is the output minus the headers and the four-byte blank line; for example
		// 200 bytes with headerEnd 60 gives a body from offset 64 of length 136.
		final int length = out.length - headerEnd - 4;
		// A length of 0 would mean a chunked body of unknown length to HttpExchange, so an empty
		// body is sent as -1, meaning no body.
		exchange.sendResponseHeaders(status, length == 0 ? -1 : length);
		try (OutputStream response = exchange.getResponseBody()) {
			response.write(out, headerEnd + 4, length);
		}
	}

	private static void putHeader(HttpExchange exchange, Map<String, String> env, String header, String variable) {
		// Only the first value of the request header is passed, and an absent header leaves the
		// CGI variable unset.
		final String value = exchange.getRequestHeaders().getFirst(header);
		if (value != null) {
			env.put(variable, value);
		}
	}

	private static String run(File directory, String... command) throws Exception {
		// stderr is merged into stdout, so the failure message of the assertion shows everything
		// git printed.
		final Process process = new ProcessBuilder(command).directory(directory).redirectErrorStream(true).start();
		final String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, process.waitFor(), output);
		return output;
	}
}
