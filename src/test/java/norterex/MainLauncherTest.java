package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import joptsimple.OptionException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The start: the command line, the settings folder a start creates, and a second start handing
 * its repository to the running instance. Surefire points user.home at target/test-home.
 */
class MainLauncherTest {

	@Test
	void helpIsPrintedAndAnUnknownOptionIsRefusedWithTheHelp() throws Exception {
		final PrintStream out = System.out;
		final PrintStream err = System.err;
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		final ByteArrayOutputStream errors = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		System.setErr(new PrintStream(errors, true));
		try {
			assertThrows(OptionException.class, () -> new MainLauncher(new String[] {"--bogus"}));
			assertTrue(errors.toString().contains("error parsing command line arguments"));
			assertTrue(printed.toString().contains("--open"));
			printed.reset();
			new MainLauncher(new String[] {"-?"}).run();
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		assertTrue(printed.toString().contains("--log"));
		final ProductVersion version = ProductVersion.getInstance();
		final File settingsDir = AppDirs.create(version.getName(), version.getSchemaVersion()).getSettingsDir();
		assertTrue(new File(settingsDir, "norterex.properties").isFile());
		assertTrue(new File(settingsDir, "log4j.properties").isFile());
	}

	@Test
	void aSecondStartHandsItsRepositoryToTheRunningInstance(@TempDir File home) throws Exception {
		final AppDirs dirs = new AppDirs(home, new File(home, "1"), home);
		assertTrue(dirs.getSettingsDir().mkdirs());
		assertTrue(SingleInstance.tryLock(CommandServer.getLockFile(dirs), true));

		final List<String> opened = new CopyOnWriteArrayList<String>();
		final ProjectOpenService projects = (path, license) -> opened.add(path);
		final EventQueue queue = new DefaultEventQueue();
		final ServerSocket socket = CommandServer.createServerSocket(dirs);
		CommandServer.start(socket, new CommandHandler(null, null, projects, null, null, null, null, queue), queue);
		try {
			assertTrue(CommandServer.sendOpenRequest("/work/repo", dirs, false));
			assertEquals(Collections.singletonList("/work/repo"), opened);
		} finally {
			socket.close();
		}
	}
}
