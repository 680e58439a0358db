/*
 * Lists hosting-service repositories against an in-process HTTPS server on the loopback address.
 * HttpsURLConnection reaches it either directly, through the github.server property, or by service
 * host name through a local CONNECT proxy set as the JVM's HTTPS proxy. The GitHub tests drive the
 * clone page's URL menu through SWT: a display filter picks the entry when the menu shows, and a
 * repeating timer fills the Login prompt and answers the dialog that follows, while the test pumps
 * events. The other tests call each service directly and compare name, owner and URL, plus the
 * server's request log. Service swaps JVM-wide HTTPS defaults and properties and restores them on
 * close, so it is always opened in try-with-resources.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.miratra.sc.filemonitor.FileMonitor;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * The repositories of hosting service accounts listed from a loopback stand-in of the
 * services, a refused login, and the GitHub account and the avatar switch set in the preferences.
 */
class HostingProvidersTest {

	@Test
	void theClonePagesMenuListsTheConfiguredAccountsRepositoriesAndTakesTheChosenUrl(@TempDir File home) throws Exception {
		try (Service service = new Service(home)) {
			// Repository a has ssh, git and clone URLs, b has git and clone URLs, and c has a
			// clone URL only; choosing bob/b below yields its git_url although a clone_url is
			// present.
			service.answers.put("/user/repos", "[{\"name\":\"a\",\"owner\":{\"login\":\"ann\"},\"ssh_url\":\"git@github.com:ann/a.git\",\"git_url\":\"git://github.com/ann/a.git\",\"clone_url\":\"https://github.com/ann/a.git\"},"
					+ "{\"name\":\"b\",\"owner\":{\"login\":\"bob\"},\"git_url\":\"git://github.com/bob/b.git\",\"clone_url\":\"https://github.com/bob/b.git\"},"
					+ "{\"name\":\"c\",\"owner\":{\"login\":\"ann\"},\"clone_url\":\"https://github.com/ann/c.git\"}]");
			service.answers.put("/api/repositories.xml", "<repositories><repository><name>r</name><vcs>git</vcs></repository></repositories>");
			// GitHub requests go straight to the loopback port, whereas Beanstalk is reached by
			// its host name through the proxy, as the asked entries below show.
			System.setProperty("github.server", "127.0.0.1:" + service.server.getAddress().getPort());
			final ProjectSession session = sessionWithAccounts(home, "acme");
			final List<String> seen = new ArrayList<String>();

			// GTK puts the default button, the first repository, last.
			assertEquals("git://github.com/bob/b.git", chooseInTheClonePagesMenu(session, "GitHub (ann)...", "secret", "bob/b", seen));
			// seen holds the two menu entries first, then the dialog's label and buttons: the
			// repositories in their button order, Cancel, and ann/a last.
			assertEquals(Arrays.asList("GitHub (ann)...", "Beanstalk (ann)...", "Select the repository to clone.", "bob/b", "ann/c", "Cancel", "ann/a"), seen);
			// For the acme domain, Beanstalk builds the URL of repository r from the domain and
			// the name.
			assertEquals("git@acme.beanstalkapp.com:/r.git", chooseInTheClonePagesMenu(session, "Beanstalk (ann)...", "secret", "r", new ArrayList<String>()));
			// Each entry is host, path and user; the direct GitHub request keeps its explicit
			// port, while the proxied Beanstalk one had ":443" stripped.
			assertEquals(Arrays.asList("127.0.0.1:" + service.server.getAddress().getPort() + "/user/repos ann", "acme.beanstalkapp.com/api/repositories.xml ann"), service.asked);
		} finally {
			// Cleared in finally so that later tests in the JVM do not resolve GitHub to this
			// closed port.
			System.clearProperty("github.server");
		}
	}

	@Test
	void theOtherServicesListTheirGitMercurialAndSubversionRepositories(@TempDir File home) throws Exception {
		try (Service service = new Service(home)) {
			// The svn repository is absent from the expected list below, so this listing keeps
			// only the git and hg entries, each with its own URL form.
			service.answers.put("/1.0/user/repositories/", "[{\"owner\":\"ann\",\"scm\":\"git\",\"slug\":\"a\",\"name\":\"A\"},"
					+ "{\"owner\":\"ann\",\"scm\":\"hg\",\"slug\":\"b\",\"name\":\"B\"},{\"owner\":\"ann\",\"scm\":\"svn\",\"slug\":\"c\",\"name\":\"C\"}]");
			// Only the Git and Subversion tool URLs are expected back, one entry each under the
			// space name, with a null owner.
			service.answers.put("/spaces/my_spaces", "<spaces><space><name>S</name><spaces-tools>"
					+ "<spaces-tool><url type=\"GitTool\">git@git.assembla.com:s.git</url></spaces-tool>"
					+ "<spaces-tool><url type=\"WikiTool\">http://www.assembla.com/wiki/s</url></spaces-tool>"
					+ "<spaces-tool><url type=\"SubversionTool\">https://subversion.assembla.com/svn/s</url></spaces-tool></spaces-tools></space></spaces>");
			service.answers.put("/api/repositories.xml", "<repositories><repository><name>r</name><vcs>git</vcs></repository>"
					+ "<repository><name>t</name><vcs>subversion</vcs></repository><repository><name>m</name><vcs>mercurial</vcs></repository></repositories>");
			service.answers.put("/projects", "<projects><project><name>Web site</name><permalink>web</permalink></project></projects>");
			// Codebase is asked for projects first and then for each project's repositories by
			// permalink; the project name becomes the owner and only the git repository is
			// expected.
			service.answers.put("/web/repositories", "<repositories><repository><name>site</name><scm>git</scm><clone-url>git@codebasehq.com:acme/web/site.git</clone-url></repository>"
					+ "<repository><name>old</name><scm>hg</scm><clone-url>ssh://hg@codebasehq.com/acme/web/old</clone-url></repository></repositories>");
			// No github.server is set here, so each service is asked at its own host name and the
			// proxy carries the request to the loopback server.
			final WebClient client = new ProjectSession(new HashSet(), newDirs(home)).getWebClient();

			assertEquals(Arrays.asList("A ann git@bitbucket.org:ann/a", "B ann ssh://hg@bitbucket.org/ann/b"),
					listed(new BitbucketRepoService(client).listRepos(null, "ann", "secret")));
			assertEquals(Arrays.asList("S null git@git.assembla.com:s.git", "S null https://subversion.assembla.com/svn/s"),
					listed(new AssemblaRepoService(client).listRepos(null, "ann", "secret")));
			assertEquals(Arrays.asList("r null git@acme.beanstalkapp.com:/r.git", "t null https://acme.svn.beanstalkapp.com/t"),
					listed(new BeanstalkRepoService(client).listRepos("acme", "ann", "secret")));
			assertEquals(Arrays.asList("site Web site git@codebasehq.com:acme/web/site.git"),
					listed(new CodebaseRepoService(client).listRepos("acme", "ann", "secret")));
			// Codebase records the user as "acme/ann", the domain and user joined, while the other
			// services record the bare user.
			assertEquals(Arrays.asList("api.bitbucket.org/1.0/user/repositories/ ann", "www.assembla.com/spaces/my_spaces ann",
					"acme.beanstalkapp.com/api/repositories.xml ann", "api3.codebasehq.com/projects acme/ann", "api3.codebasehq.com/web/repositories acme/ann"),
					service.asked);
		}
	}

	@Test
	void aRefusedLoginIsReportedAsSuch(@TempDir File home) throws Exception {
		try (Service service = new Service(home)) {
			// Any password but "secret" gets 401 before the path is even looked up, so this answer
			// is never sent.
			service.answers.put("/user/repos", "[]");
			System.setProperty("github.server", "127.0.0.1:" + service.server.getAddress().getPort());
			final List<String> seen = new ArrayList<String>();
			// After the refused login the URL field stays empty, and the error dialog is closed
			// with its OK button.
			assertEquals("", chooseInTheClonePagesMenu(sessionWithAccounts(home, null), "GitHub (ann)...", "wrong", "OK", seen));
			// The error text is the entry just before the last text collected from the dialog.
			assertEquals("HTTP 401 Unauthorized for https://127.0.0.1:" + service.server.getAddress().getPort() + "/user/repos", seen.get(seen.size() - 2));
			final WebClient client = new ProjectSession(new HashSet(), newDirs(home)).getWebClient();
			// Beanstalk adds a hint about enabling its API to the 401 message; Assembla reports
			// the bare status.
			assertEquals("Unauthorized request (HTTP 401); did you forget to enable the API in your beanstalk account?",
					assertThrows(IOException.class, () -> new BeanstalkRepoService(client).listRepos("acme", "ann", "wrong")).getMessage());
			assertEquals("Unauthorized request (HTTP 401).",
					assertThrows(IOException.class, () -> new AssemblaRepoService(client).listRepos(null, "ann", "wrong")).getMessage());
		} finally {
			System.clearProperty("github.server");
		}
	}

	@Test
	void theGithubUserNameAndTheAvatarSwitchSetInThePreferencesApplyAndAreKeptAcrossARestart(@TempDir File home) throws Exception {
		final AppDirs dirs = newDirs(home);
		final ProjectSession session = new ProjectSession(new HashSet(), dirs);
		session.getPersistentTree().getGitSettings().setExecutable(new File("/usr/bin/git"));
		final AppContext context = context(session, dirs);
		session.getLicenseSource().add(new GithubProvider(context, session));
		final GravatarCache avatars = context.getOperationRunner().getHistoryCache();
		final List<Object> icons = new ArrayList<Object>();
		// With the switch off the cache hands out no icon at all.
		avatars.requestIcon(null, icons::add);
		assertTrue(icons.isEmpty(), "avatars are off until the switch is set");

		final Display display = Display.getCurrent();
		// Polls every 100 ms until the active shell holds a Text beside a "User name:" label,
		// rescheduling itself until the preferences dialog is open. It then types the name, ticks
		// the avatar check box and presses OK.
		display.timerExec(100, new Runnable() {
			public void run() {
				final Shell shell = display.getActiveShell();
				final Control name = shell == null ? null : find(shell, c -> c instanceof Text && find(c.getParent(), l -> l instanceof Label && "User name:".equals(((Label) l).getText())) != null);
				if (name == null) {
					display.timerExec(100, this);
					return;
				}
				((Text) name).setText("ann");
				((Button) find(shell, c -> c instanceof Button && ((Button) c).getText().contains("avatars"))).setSelection(true);
				find(shell, c -> c instanceof Button && "OK".equals(((Button) c).getText())).notifyListeners(SWT.Selection, null);
			}
		});
		// The timer above is what completes the preferences dialog this call opens; the assertions
		// after it depend on that.
		new PreferencesAction(context).onResult(false, DialogFactory.INSTANCE.createMonitor());
		avatars.requestIcon(null, icons::add);
		assertEquals(1, icons.size());

		// A new session over the same directories reads back what the dialog saved; the provider
		// is registered before loadHostingProviders so that its settings get loaded.
		final ProjectSession restarted = new ProjectSession(new HashSet(), dirs);
		final GithubProvider github = new GithubProvider(context, restarted);
		restarted.getLicenseSource().add(github);
		restarted.loadHostingProviders(new HashSet());
		assertEquals("ann", ((GithubSettings) github.getStore(restarted.getLicenseSource().getSettings("github"))).getUserName());
		assertTrue(restarted.getPersistentTree().getUiSettings().isGravatarEnabled());
	}

	/**
	 * A session with GitHub and Beanstalk registered as the start registers them, with the user ann
	 * set for GitHub and, where a domain is given, for Beanstalk.
	 */
	private static ProjectSession sessionWithAccounts(File home, String domain) throws Exception {
		final AppDirs dirs = newDirs(home);
		final ProjectSession session = new ProjectSession(new HashSet(), dirs);
		final AppContext context = context(session, dirs);
		session.getLicenseSource().add(new GithubProvider(context, session));
		session.getLicenseSource().add(BeanstalkRepoService.create(context, session.getWebClient()));
		// Every registered provider's store is cast to GithubSettings. GitHub always gets the user
		// ann, the others only when a domain is given, and each gets the domain, possibly null.
		for (Object provider : session.getLicenseSource().getHostingProviders()) {
			final GithubSettings account = (GithubSettings) ((HostingProvider) provider).getStore(session.getLicenseSource().getSettings(((HostingProvider) provider).getId()));
			account.setUserName(domain != null || provider instanceof GithubProvider ? "ann" : null);
			account.setDomain(domain);
		}
		return session;
	}

	/**
	 * Opens the clone page's URL menu as the page fills it, chooses the entry, gives the password to
	 * the Login prompt and presses the answer in the dialog that follows, titled with the entry's
	 * service. The menu's entries and that dialog's texts are added to seen; returns the URL field's
	 * text.
	 */
	private static String chooseInTheClonePagesMenu(ProjectSession session, String entry, String password, String answer, List<String> seen) throws Exception {
		final Display display = Display.getCurrent();
		final Shell shell = new Shell(display);
		final OptionsMenuEditor combo = new OptionsMenuEditor("URL", "Select", shell);
		// A one-slot array lets the executor lambda keep the listing thread so the wait loop below
		// can check whether it has ended.
		final Thread[] listing = new Thread[1];
		// Each task the page submits is started on its own new thread.
		CloneRepositoryPage.fillHistoryMenu(session.getPersistentTree().getRepositoryPreferences(), session.getLicenseSource(),
				task -> (listing[0] = new Thread(task)).start(), combo, DialogFactory.INSTANCE.createMonitor(), shell);
		// The menu fills its items as it shows, so they are read once it is shown.
		final Listener chooser = event -> display.asyncExec(() -> {
			final Menu menu = event.widget instanceof Menu ? (Menu) event.widget : null;
			for (MenuItem item : menu != null && menu.getVisible() ? menu.getItems() : new MenuItem[0]) {
				seen.add(item.getText());
				if (item.getText().equals(entry)) {
					menu.setVisible(false);
					item.notifyListeners(SWT.Selection, new Event());
				}
			}
		});
		// A display filter sees Show events of every widget, including menus created by the page.
		display.addFilter(SWT.Show, chooser);
		final boolean[] answered = new boolean[1];
		// Scans all shells every 100 ms. A shell with a password Text is the Login prompt, titled
		// "Login" with an OK button; otherwise the title must be the entry's first word, such as
		// "GitHub" from "GitHub (ann)...", and the shell must hold a button labelled answer.
		display.timerExec(100, new Runnable() {
			public void run() {
				for (Shell dialog : display.getShells()) {
					final Control prompt = find(dialog, c -> c instanceof Text && (c.getStyle() & SWT.PASSWORD) != 0);
					final Control button = find(dialog, c -> c instanceof Button && (prompt != null ? "OK" : answer).equals(((Button) c).getText()));
					if (button == null || !(prompt != null ? "Login" : entry.substring(0, entry.indexOf(' '))).equals(dialog.getText())) {
						continue;
					}
					// The Login prompt gets the password and polling continues; the answer dialog
					// has its texts recorded, is pressed and ends the polling.
					if (prompt != null) {
						((Text) prompt).setText(password);
					} else {
						texts(dialog, seen);
						answered[0] = true;
					}
					button.notifyListeners(SWT.Selection, new Event());
					if (answered[0]) {
						return;
					}
				}
				display.timerExec(100, this);
			}
		});
		combo.browse();
		// Waits up to 20 seconds until the answer dialog was handled and the listing thread has
		// ended.
		for (long end = System.currentTimeMillis() + 20000; !answered[0] || listing[0].isAlive(); ) {
			assertTrue(System.currentTimeMillis() < end, "the menu's entry, the password prompt and the dialog that follows answered");
			// The listing ends off the SWT thread, which wakes no sleep.
			if (!display.readAndDispatch()) {
				Thread.sleep(20);
			}
		}
		// Drains the remaining events so the URL set by the page lands in the text field before it
		// is read.
		while (display.readAndDispatch()) {
		}
		// Removed so that menus shown in later calls do not trigger this chooser.
		display.removeFilter(SWT.Show, chooser);
		final String url = combo.getTextField().getText();
		shell.dispose();
		return url;
	}

	/**
	 * Joins name, owner and URL with spaces; a null owner prints as "null", as the expected
	 * strings use.
	 */
	private static List<String> listed(List repos) {
		final List<String> listed = new ArrayList<String>();
		for (Object repo : repos) {
			listed.add(((RemoteRepo) repo).getName() + " " + ((RemoteRepo) repo).getOwner() + " " + ((RemoteRepo) repo).getUrl());
		}
		return listed;
	}

	/**
	 * Walks the tree depth-first in child order, adding the text of every non-empty Label and
	 * every Button and descending into other composites.
	 */
	private static void texts(Composite parent, List<String> seen) {
		for (Control control : parent.getChildren()) {
			if (control instanceof Label && !((Label) control).getText().isEmpty() || control instanceof Button) {
				seen.add(control instanceof Label ? ((Label) control).getText() : ((Button) control).getText());
			} else if (control instanceof Composite) {
				texts((Composite) control, seen);
			}
		}
	}

	/**
	 * Pre-order depth-first search returning the first control that matches, or null when none
	 * does; a matching composite is returned without searching inside it.
	 */
	private static Control find(Composite parent, Predicate<Control> wanted) {
		for (Control control : parent.getChildren()) {
			final Control found = wanted.test(control) ? control : control instanceof Composite ? find((Composite) control, wanted) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static AppContext context(ProjectSession session, AppDirs dirs) throws Exception {
		// Reuses the thread's Display when there is one, so that the SWT tests in this class share
		// it.
		final Display display = Display.getCurrent() != null ? Display.getCurrent() : SwtThread.createDisplay("HostingProvidersTest");
		final Settings settings = new EvaluationLicense();
		settings.load(dirs.getSettingsDir());
		final DefaultEventQueue queue = new DefaultEventQueue();
		return new AppContext(dirs, settings, new LicenseTracker(settings), session, new NotificationCenter(), null, queue,
				FileMonitor.create(dirs.getFileMonitorDir(), "norterex-trigger-", queue), display);
	}

	private static AppDirs newDirs(File home) {
		// home serves as first and third directory, with its "3" subdirectory as second.
		final AppDirs dirs = new AppDirs(home, new File(home, "3"), home);
		// Created up front because the settings are loaded from this directory.
		dirs.getSettingsDir().mkdirs();
		return dirs;
	}

	/**
	 * The stand-in for the hosting services: a loopback HTTPS server with a certificate made for
	 * the test, reached directly or as the HTTPS proxy (CONNECT) of the connections. It answers a
	 * path with the text the test gives it, to the password "secret" only, and records each
	 * request as host, path and user.
	 */
	private static final class Service implements AutoCloseable {
		/**
		 * Keyed by request path without query; a path with no answer gets 404.
		 */
		final Map<String, String> answers = new HashMap<String, String>();
		/**
		 * The server's handler runs off the test thread and appends here, while the test reads the
		 * list.
		 */
		final List<String> asked = new CopyOnWriteArrayList<String>();
		final HttpsServer server;
		private final ServerSocket proxy;
		/**
		 * The JVM's HTTPS defaults are captured before the constructor replaces them, so close can
		 * put them back.
		 */
		private final SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
		private final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

		Service(File dir) throws Exception {
			final File store = new File(dir, "stand-in.p12");
			final Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", store.getPath(),
					"-storepass", "secret", "-keyalg", "RSA", "-alias", "s", "-dname", "CN=stand-in", "-validity", "2").redirectErrorStream(true).start();
			keytool.getInputStream().readAllBytes();
			assertEquals(0, keytool.waitFor());
			final KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(store)) {
				keys.load(in, "secret".toCharArray());
			}
			final KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, "secret".toCharArray());
			final TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// The same keystore feeds both the key and trust managers, so the client accepts
			// exactly the certificate the server presents.
			trustManagers.init(keys);
			final SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
			// The connections trust this certificate, whatever host name they asked for.
			HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
			HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> true);

			// Port 0 picks a free loopback port, which the tests read back through getAddress.
			server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(tls));
			server.createContext("/", exchange -> {
				// Skips the six-character "Basic " prefix, decodes the rest and splits at the
				// first colon; "ann:secret" gives user ann and password secret.
				final String[] login = new String(Base64.getDecoder().decode(exchange.getRequestHeaders().getFirst("Authorization").substring(6)), StandardCharsets.UTF_8).split(":", 2);
				// Proxied requests name the service host on the default port, so ":443" is
				// stripped; direct requests keep their explicit port.
				asked.add(exchange.getRequestHeaders().getFirst("Host").replaceFirst(":443$", "") + exchange.getRequestURI() + " " + login[0]);
				final String answer = answers.get(exchange.getRequestURI().getPath());
				final int status = !login[1].equals("secret") ? 401 : answer == null ? 404 : 200;
				final byte[] body = status == 200 ? answer.getBytes(StandardCharsets.UTF_8) : new byte[0];
				// A length of -1 tells HttpExchange that no body follows.
				exchange.sendResponseHeaders(status, status == 200 ? body.length : -1);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			});
			server.start();

			proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
			// The accept loop runs on a daemon thread, each accepted client gets its own tunnel
			// thread, and closing proxy ends the loop through the swallowed IOException.
			daemon(() -> {
				while (!proxy.isClosed()) {
					final Socket client = proxy.accept();
					daemon(() -> tunnel(client));
				}
			});
			// HttpsURLConnection reads these properties, so each HTTPS connection opened while
			// they are set goes through this proxy with CONNECT.
			System.setProperty("https.proxyHost", "127.0.0.1");
			System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
		}

		/**
		 * Answers the CONNECT request and joins the client to the server.
		 */
		private void tunnel(Socket client) throws IOException {
			try (Socket target = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
				final InputStream in = client.getInputStream();
				// The request's head ends with an empty line.
				int last = 0;
				// last keeps the four most recent bytes, each read shifting the older ones left by
				// 8; the loop stops at CR LF CR LF or at the end of the stream.
				for (int c; (c = in.read()) != -1 && (last = last << 8 | c) != 0x0d0a0d0a;) {
				}
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				// Server-to-client bytes are copied on another thread while this thread copies
				// client to server. When the client side ends, target closes and the finally
				// closes the client.
				daemon(() -> target.getInputStream().transferTo(client.getOutputStream()));
				in.transferTo(target.getOutputStream());
			} finally {
				client.close();
			}
		}

		/**
		 * Runs the task on a daemon thread so an open connection never keeps the JVM alive, ending
		 * quietly on IOException.
		 */
		private static void daemon(Task task) {
			final Thread thread = new Thread(() -> {
				try {
					task.run();
				} catch (IOException closed) {
					// the other side closed the connection
				}
			});
			thread.setDaemon(true);
			thread.start();
		}

		/**
		 * Restores the proxy properties and HTTPS defaults before stopping the server and the
		 * proxy socket.
		 */
		public void close() throws IOException {
			System.clearProperty("https.proxyHost");
			System.clearProperty("https.proxyPort");
			HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
			HttpsURLConnection.setDefaultHostnameVerifier(defaultVerifier);
			server.stop(0);
			proxy.close();
		}

		private interface Task {
			void run() throws IOException;
		}
	}
}
