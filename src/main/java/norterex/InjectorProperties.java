/*
 * Reads the launch settings of a helper process from properties, and ends the whole JVM with
 * status -1 when a required one is missing or malformed. The temp dir, id and port are required.
 * Logging is optional and defaults to off. initLogging then installs either a no-op logger factory
 * or one built from a bundled log4j properties resource, writing to a new temp file in the given
 * directory.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.net.URL;

public class InjectorProperties {

	public static File getTempDir() {
		String path = Settings.getString("norterex.tempDir", null);
		if (path == null) {
			System.err.println("no temp dir defined (-Dnorterex.tempDir=<temp-dir>)");
			// System.exit does not return normally, so a null path never reaches new File below.
			System.exit(-1);
		}

		File tempDir = new File(path);
		// A path naming an existing file rather than a directory also ends the process.
		if (!tempDir.isDirectory()) {
			System.err.println("specified temp dir is invalid (" + path + ")");
			System.exit(-1);
		}
		return tempDir;
	}

	public static long getId() {
		String idStr = Settings.getString("norterex.id", null);
		if (idStr == null) {
			System.err.println("no id defined (-Dnorterex.id=<id>)");
			System.exit(-1);
		}

		try {
			// For example, "42" gives 42, while "4x2" or a value beyond the long range ends the
			// process.
			return Long.parseLong(idStr);

		} catch (NumberFormatException e) {
			System.err.println("invalid id property " + idStr);
			System.exit(-1);
			// Not reached after System.exit; present only so the method compiles.
			return 0;
		}
	}

	/**
	 * The same flag buildLauncher passes as norterex.logging.
	 */
	public static boolean isLogging() {
		return Settings.getBoolean("norterex.logging", false);
	}

	public static int getPort() {
		String portStr = Settings.getString("norterex.port", null);
		if (portStr == null) {
			System.err.println("no port defined (-Dnorterex.port=<port>)");
			System.exit(-1);
		}

		try {
			return Integer.parseInt(portStr);

		} catch (NumberFormatException e) {
			System.err.println("invalid port property " + portStr);
			System.exit(-1);
			// Not reached after System.exit; present only so the method compiles.
			return 0;
		}
	}

	/**
	 * Configures the logging.
	 * 
	 * If "norterex.logging" is false, no logging is active.
	 * 
	 * @param tempDir the norterex temp dir
	 * @throws IOException if the log temp file can not be created
	 */
	public static void initLogging(File tempDir) throws IOException {
		boolean active = isLogging();
		if (!active) {
			LogFactory.setFactory(new NullLoggerFactory());

		} else {
			File logFile = File.createTempFile("norterex-injector.", ".log", tempDir);
			// Published as the log4j.file system property before the factory is built from the
			// properties resource.
			System.setProperty("log4j.file", logFile.getAbsolutePath());

			URL url = InjectorProperties.class.getResource("/norterex.injector.log4j.properties");
			// If the resource is not on the classpath, logging falls back to the no-op factory
			// even though a log file has already been created.
			LogFactory.setFactory(url != null ? FileInput.fromUrl(url) : new NullLoggerFactory());
		}
	}

}
