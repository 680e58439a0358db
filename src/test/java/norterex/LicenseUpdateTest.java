/*
 * Drives the start's licence checks, the licence registration dialog, the evaluation reminder and
 * expiry, the support notices and the update check, each on fresh settings folders made under a
 * JUnit temporary directory through dirs and context. Dialogs are answered from a Runnable
 * scheduled with Display.timerExec. It polls every 100 ms while the call under test waits on the
 * same thread, finds the shell by title and button, records the shown labels through labels and
 * presses buttons by sending SWT.Selection. find and labels walk the widget tree recursively.
 * JVM-wide state, the security manager and the proxy and check system properties, is set for one
 * test and reset in a finally block.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

/**
 * The licence steps of the start, registering a licence file, the evaluation state and
 * the update check. No licence key is in the tree, so every licence file here is a forged one and
 * is refused; the tests begin behind the checks.
 */
class LicenseUpdateTest {
	/**
	 * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000, used to place dates one day back
	 * or 1, 27 or 29 days ahead.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	@Test
	void aFirstStartCopiesTheLicenceFileOfTheDataFolderAndRefusesItElseTheSetupPageStoresTheUsage(@TempDir File dir) throws Exception {
		// The licence file is placed in the data folder; checkLicense is expected to copy it byte
		// for byte to settings.getLicenseFile().
		final AppDirs dirs = dirs(dir);
		final byte[] forged = "Licensee: T\nKey: 0000\n".getBytes(StandardCharsets.UTF_8);
		Files.write(new File(dirs.getDataDir(), "license").toPath(), forged);
		final Settings settings = new EvaluationLicense();
		settings.load(dirs.getSettingsDir());
		final NotificationCenter center = new NotificationCenter();
		final boolean[] welcome = new boolean[1];

		// checkLicense is reached by reflection with setAccessible, so this parameter type list
		// must match its declaration exactly or getDeclaredMethod throws NoSuchMethodException.
		final Method checkLicense = MainLauncher.class.getDeclaredMethod("checkLicense", AppDirs.class, Settings.class, LicenseTracker.class,
				ProjectSession.class, DetailsSettings.class, NotificationCenter.class, boolean[].class);
		checkLicense.setAccessible(true);
		// The one-element welcome array is the out-parameter through which checkLicense asks for
		// the quick-start page; the refusal comes back as the returned LicenseData's error, not as
		// an exception.
		final LicenseData license = (LicenseData) checkLicense.invoke(new MainLauncher(new String[0]), dirs, settings, new LicenseTracker(settings),
				new ProjectSession(new HashSet(), dirs), new DefaultEventQueue(), center, welcome);

		// The copy is kept even though verification refuses it, and the empty notification list
		// shows the refusal is reported only through getError.
		assertArrayEquals(forged, Files.readAllBytes(settings.getLicenseFile().toPath()));
		assertTrue(welcome[0], "the quick-start page follows the installation");
		assertEquals("The license could not be verified.", license.getError());
		assertFalse(settings.getConfiguration().isLicensed());
		assertTrue(center.getNotifications().isEmpty());

		// Without a licence file the setup page opens: a typed location that does not exist keeps
		// OK disabled, and so does no type of usage; commercial use and OK store the choice with
		// the evaluation date as its end.
		final AppDirs fresh = dirs(new File(dir, "fresh"));
		final Settings freshSettings = new EvaluationLicense();
		freshSettings.load(fresh.getSettingsDir());
		final ProjectSession session = new ProjectSession(new HashSet(), fresh);
		// display() reuses the thread's current Display, so every test on this thread shares it
		// and any timers still pending on it.
		final Display display = display();
		final List<String> states = new ArrayList<String>();
		// The timer re-arms itself first on every tick, so it keeps polling until it cancels
		// itself with timerExec(-1, this) just before pressing OK; a setup shell whose location is
		// still empty is skipped.
		display.timerExec(100, new Runnable() {
			public void run() {
				display.timerExec(100, this);
				for (Shell shell : display.getShells()) {
					final Text location = find(shell, Text.class, null);
					final Button ok = find(shell, Button.class, "OK");
					if (!"Setup".equals(shell.getText()) || location == null || ok == null || location.getText().isEmpty()) {
						continue;
					}
					// The first tick records the prefilled location, swaps in a missing path to
					// capture the error labels and OK's state, restores the location and records
					// OK with no usage chosen. The commercial radio needs an explicit
					// SWT.Selection because setSelection sends no event.
					if (states.isEmpty()) {
						states.add(location.getText());
						location.setText(new File(dir, "nope").getPath());
						states.add(labels(shell) + ok.isEnabled());
						location.setText(states.get(0));
						states.add("usage not chosen " + ok.isEnabled());
						final Button commercial = find(shell, Button.class, new UsageLabelProvider(new Parent()).getLabel(UsageOptions.COMMERCIAL));
						commercial.setSelection(true);
						commercial.notifyListeners(SWT.Selection, null);
					} else if (ok.isEnabled()) {
						display.timerExec(-1, this);
						ok.notifyListeners(SWT.Selection, null);
					}
				}
			}
		});
		// This call returns only after the setup page is closed; the recorded states are checked
		// afterwards.
		checkLicense.invoke(new MainLauncher(new String[0]), fresh, freshSettings, new LicenseTracker(freshSettings), session, new DefaultEventQueue(),
				new NotificationCenter(), new boolean[1]);
		// states holds three entries: the prefilled location, then the labels plus OK's state for
		// the missing path, then OK's state with no usage chosen.
		assertTrue(new File(states.get(0)).isFile(), states.get(0));
		assertTrue(states.get(1).contains("does not exist.") && states.get(1).endsWith("false"), states.get(1));
		assertEquals("usage not chosen false", states.get(2));
		// Saved and read back through a new ProjectSession, so the assertions check the stored
		// tree, not the one in memory.
		session.save();
		final PersistentTree stored = new ProjectSession(new HashSet(), fresh).getPersistentTree();
		assertEquals(UsageOptions.COMMERCIAL, stored.getUsageSettings().getUsageType());
		assertEquals(new File(states.get(0)), stored.getGitSettings().getExecutable());
		// The evaluation end stored for the commercial choice is the build date, which the next
		// assertion expects to count as already ended.
		assertEquals(ProductVersion.getInstance().getBuildDate(), stored.getLicenseState().getEvaluationEnd());
		assertTrue(stored.getLicenseState().isLicenseRequired(), "the evaluation of this version has ended");
	}

	@Test
	void registeringAForgedLicenceFileIsRefusedWithItsErrorAndInstallsNothing(@TempDir File dir) throws Exception {
		final Settings settings = new EvaluationLicense();
		settings.load(dir);
		final File forged = new File(dir, "forged.license");
		Files.write(forged.toPath(), "Licensee: T\nKey: 0000\n".getBytes(StandardCharsets.UTF_8));
		final LicenseTracker tracker = new LicenseTracker(settings);
		final Display display = display();
		final List<String> shown = new ArrayList<String>();
		// pressed keeps the forged path from being typed and registered twice; the first two
		// branches return after one press, so at most one shell is handled per tick.
		display.timerExec(100, new Runnable() {
			private boolean pressed;

			public void run() {
				display.timerExec(100, this);
				for (Shell shell : display.getShells()) {
					final Text text = find(shell, Text.class, null);
					final boolean registering = "Register NorteRex".equals(shell.getText());
					final Button register = registering ? find(shell, Button.class, "Register") : null;
					final Button ok = "NorteRex License".equals(shell.getText()) ? find(shell, Button.class, "OK") : null;
					final Button cancel = registering ? find(shell, Button.class, "Cancel") : null;
					// Order: type the forged path and press Register, then record and acknowledge
					// the "NorteRex License" box, then cancel the registration dialog that is
					// still open, stopping the timer just before.
					if (!pressed && text != null && register != null) {
						text.setText(forged.getPath());
						pressed = true;
						register.notifyListeners(SWT.Selection, null);
						return;
					} else if (pressed && ok != null) {
						shown.add(labels(shell));
						ok.notifyListeners(SWT.Selection, null);
						return;
					} else if (!shown.isEmpty() && cancel != null) {
						display.timerExec(-1, this);
						cancel.notifyListeners(SWT.Selection, null);
					}
				}
			}
		});
		// As ActionIds.REGISTER builds it, with the program's licence host.
		new RegisterAction(settings, new Parent(), new ToolbarModel(new BindingRegistry(), tracker, null)).performAction();

		// Exactly one error box; the refused file is neither installed at the licence location nor
		// recorded by the tracker.
		assertEquals(1, shown.size());
		assertTrue(shown.get(0).contains("The license is not valid.") && shown.get(0).contains("The license could not be verified."), shown.get(0));
		assertFalse(settings.getLicenseFile().exists());
		assertFalse(tracker.hasLicense());
	}

	@Test
	void openingAWindowInTheEvaluationShowsTheReminderAndAnEndedEvaluationIsExpired(@TempDir File dir) throws Exception {
		final AppDirs dirs = dirs(dir);
		// Saving a fresh session writes the settings file, whose empty evaluationEnd element is
		// then rewritten by plain text replacement; if the stored form differs from that literal,
		// replace leaves the file unchanged.
		new ProjectSession(new HashSet(), dirs).save();
		// The stored state of an evaluation that ends tomorrow.
		final File stored = PersistentTree.getSettingsFile(dirs);
		// Stored as milliseconds since the epoch, now + 86,400,000.
		final Date end = new Date(System.currentTimeMillis() + DAY);
		Files.write(stored.toPath(), new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8)
				.replace("<string key=\"evaluationEnd\"/>", "<string key=\"evaluationEnd\" value=\"" + end.getTime() + "\"/>").getBytes(StandardCharsets.UTF_8));
		final ProjectSession session = new ProjectSession(new HashSet(), dirs);
		final AppContext context = context(dirs, session, new NotificationCenter());
		final List<String> shown = new ArrayList<String>();
		final Display display = display();
		// This timer re-arms only while the reminder is not found; after pressing Continue
		// Evaluation it returns without scheduling itself again.
		display.timerExec(100, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					final Button button = find(shell, Button.class, "Continue Evaluation");
					if (button != null && "NorteRex Evaluation".equals(shell.getText())) {
						shown.add(labels(shell));
						button.notifyListeners(SWT.Selection, null);
						return;
					}
				}
				display.timerExec(100, this);
			}
		});
		// The expected reminder formats the same end date with the session's own date format.
		context.getWorkspaceInstance().finishOpen(null, new Parent());
		assertEquals(1, shown.size());
		assertTrue(shown.get(0).contains("You can freely evaluate NorteRex until " + session.getPersistentTree().getDisplaySettings().getDateFormat().format(end) + "."), shown.get(0));
		assertEquals("evaluation", LicenseTypes.getLicenseType(session.getPersistentTree().getLicenseState(), context.getCredentialStore().getConfiguration()));

		// With an evaluation end one day back, the state is expired, out of evaluation and
		// requires a licence, and getLicenseType names it "expired" for a Configuration built from
		// null.
		final LicenseTypes expired = new LicenseTypes(true, new Date(System.currentTimeMillis() - DAY));
		assertTrue(expired.isExpired() && !expired.isInEvaluation() && expired.isLicenseRequired());
		assertEquals("expired", LicenseTypes.getLicenseType(expired, new Configuration(null)));
	}

	@Test
	@SuppressWarnings("removal")
	void aForgedLicenceFileIsReportedAndAnEndedEvaluationStillShowsThePurchaseDialogAndExits(@TempDir File dir) throws Exception {
		final AppDirs dirs = dirs(dir);
		final ProjectSession session = new ProjectSession(new HashSet(), dirs);
		// Commercial use chosen: the evaluation ended at the build date.
		session.getPersistentTree().getLicenseState().setUsageChosen(ProductVersion.getInstance().getBuildDate());
		final AppContext context = context(dirs, session, new NotificationCenter());
		final File file = context.getCredentialStore().getLicenseFile();
		Files.write(file.toPath(), "Licensee: T\nKey: 0000\n".getBytes(StandardCharsets.UTF_8));
		final List<String> shown = new ArrayList<String>();
		final Display display = display();
		// The first press is OK on the licence box; once something is recorded, the button sought
		// becomes Exit on the evaluation dialog, and after both presses the timer stops re-arming.
		display.timerExec(100, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					final Button button = find(shell, Button.class, shown.isEmpty() ? "OK" : "Exit");
					if (button != null && (shown.isEmpty() ? "NorteRex License" : "NorteRex Evaluation").equals(shell.getText())) {
						shown.add(labels(shell));
						button.notifyListeners(SWT.Selection, null);
						if (shown.size() == 2) {
							return;
						}
					}
				}
				display.timerExec(100, this);
			}
		});
		// The start's System.exit is turned into an exception here.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(java.security.Permission permission) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// As the start hands on what checkLicense returns: the forged licence, not null.
			assertEquals("exit 0", assertThrows(SecurityException.class,
					() -> context.getWorkspaceInstance().finishOpen(context.getCredentialStore().getLicenseData(), new Parent())).getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// Both dialogs were shown in order, the forged licence box first and the expired
		// evaluation after it, and the forged file has been deleted.
		assertEquals(2, shown.size(), shown.toString());
		assertTrue(shown.get(0).contains("The license is not valid."), shown.get(0));
		assertTrue(shown.get(1).contains("Your evaluation period expired."), shown.get(1));
		assertFalse(file.exists());
	}

	@Test
	void theSupportNoticeSaysExpiredAfterItsEndAndWillExpireInTheFourWeeksBefore() {
		final MainLauncher launcher = new MainLauncher(new String[0]);
		final LicenseTracker tracker = new LicenseTracker(new EvaluationLicense());
		final NotificationCenter center = new NotificationCenter();
		// One day back yields an expired notice; 27 days ahead lies inside the four weeks (28
		// days) and yields a will-expire notice; 29 days ahead lies outside and adds nothing, so
		// two notices remain, in that order.
		launcher.addSupportNotice(new Date(System.currentTimeMillis() - DAY), tracker, center);
		launcher.addSupportNotice(new Date(System.currentTimeMillis() + 27 * DAY), tracker, center);
		launcher.addSupportNotice(new Date(System.currentTimeMillis() + 29 * DAY), tracker, center);
		final List<Notification> notices = center.getNotifications();
		assertEquals(2, notices.size());
		assertTrue(notices.get(0) instanceof SupportExpiredNotification && notices.get(0).getMessage().startsWith("Your support period has expired on "));
		assertTrue(notices.get(1) instanceof SupportWillExpireNotification && notices.get(1).getMessage().startsWith("Your support period will expire on "));
	}

	@Test
	void anUpdateAnswerFromTheServerBecomesANotification(@TempDir File dir) throws Exception {
		// The stand-in for the update server, reached as the HTTP proxy of the connections.
		final List<String> asked = new CopyOnWriteArrayList<String>();
		// Port 0 lets the system choose a free port, read back through getAddress().getPort() for
		// the proxy property.
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			asked.add(exchange.getRequestURI().toString());
			final byte[] answer = "result=NEW_VERSION\nurl=http://www.vendor.example/download\nmessage=Version 9 is available.\ntext=New\n"
					.getBytes(StandardCharsets.ISO_8859_1);
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		// The proxy settings are JVM-wide system properties used by java.net HTTP connections,
		// hence the clearing in finally.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			final NotificationCenter center = new NotificationCenter();
			final AppContext context = context(dirs(dir), null, center);
			// As OpenFileTask starts it once the window is open.
			ShellServiceStarter.start(context.getProcessRunner(), null, new Parent());
			// The notification arrives asynchronously, so the loop polls every 50 ms for up to 30
			// seconds.
			final long end = System.currentTimeMillis() + 30000;
			while (center.getNotifications().isEmpty() && System.currentTimeMillis() < end) {
				Thread.sleep(50);
			}
			assertEquals(1, center.getNotifications().size());
			final Notification notice = center.getNotifications().get(0);
			assertTrue(notice instanceof UpdateNotification && notice.getMessage().equals("Version 9 is available."));
			// One request only: the start made a single check.
			assertEquals(1, asked.size());
			assertTrue(asked.get(0).startsWith("http://updates.example/autoupdate?type=unlicensed&version="), asked.get(0));
			assertTrue(asked.get(0).endsWith("&channel=release&action=checking"), asked.get(0));

			// Turned off, the automatic check asks nothing.
			System.setProperty("disableCheckForNewVersion", "true");
			// With disableCheckForNewVersion set, this check on a new context sends no request, so
			// the count stays at one.
			context(dirs(new File(dir, "off")), null, center).getProcessRunner().check(false, new Parent());
			assertEquals(1, asked.size());
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			System.clearProperty("disableCheckForNewVersion");
			server.stop(0);
		}
	}

	/**
	 * mkdirs must return true, so the settings folder must not exist yet; a second context in the
	 * same test therefore uses a new subfolder such as "fresh" or "off".
	 */
	static AppDirs dirs(File dir) {
		final AppDirs dirs = new AppDirs(dir, new File(dir, "3"), dir);
		assertTrue(dirs.getSettingsDir().mkdirs());
		return dirs;
	}

	/**
	 * The application context as the start makes it, with git configured.
	 */
	static AppContext context(AppDirs dirs, ProjectSession session, NotificationCenter center) throws Exception {
		// A null session gets a new one over the same dirs; either way the git executable is set
		// to /usr/bin/git.
		if (session == null) {
			session = new ProjectSession(new HashSet(), dirs);
		}
		session.getPersistentTree().getGitSettings().setExecutable(new File("/usr/bin/git"));
		final Settings settings = new EvaluationLicense();
		settings.load(dirs.getSettingsDir());
		final EventQueue queue = new DefaultEventQueue();
		// Settings are loaded from the settings folder before the tracker is built on them, and
		// the file monitor is created on that same folder.
		return new AppContext(dirs, settings, new LicenseTracker(settings), session, center, null, queue,
				com.miratra.sc.filemonitor.FileMonitor.create(dirs.getSettingsDir(), "norterex-trigger-", queue), display());
	}

	/**
	 * Collects the text of every Label, depth first in child order, one per line; Text, Button and
	 * other widgets add nothing.
	 */
	static String labels(Composite parent) {
		final StringBuilder text = new StringBuilder();
		for (Control control : parent.getChildren()) {
			if (control instanceof Label) {
				text.append(((Label) control).getText()).append('\n');
			} else if (control instanceof Composite) {
				text.append(labels((Composite) control));
			}
		}
		return text.toString();
	}

	/**
	 * Returns the first match depth first, checking a control before its children; a null label
	 * matches the first control of the type. A non-null label casts the control to Button, so it
	 * is used only with Button.class.
	 */
	static <T extends Control> T find(Composite parent, Class<T> type, String label) {
		for (Control control : parent.getChildren()) {
			if (type.isInstance(control) && (label == null || label.equals(((Button) control).getText()))) {
				return type.cast(control);
			}
			final T found = control instanceof Composite ? find((Composite) control, type, label) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * When this thread has no Display, SwtThread.createDisplay is called, and Display.getCurrent
	 * is read again afterwards.
	 */
	private static Display display() {
		if (Display.getCurrent() == null) {
			SwtThread.createDisplay("LicenseUpdateTest");
		}
		return Display.getCurrent();
	}

	/**
	 * The progress monitor handed to actions and dialogs: it gives no parent shell, and
	 * runInDialog runs the operation at once on the calling thread with a null argument.
	 */
	private static final class Parent implements ProgressMonitor {
		public Shell getShell() {
			return null;
		}

		public void runInDialog(DialogRunnable op) {
			op.run(null);
		}
	}
}
