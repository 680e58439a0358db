/*
 * Logs what the application runs on, one info line per fact. logEnvironment writes selected system
 * properties, the processor count, the maximum memory and the location of this class with its
 * version; logClassPath writes each class path entry with its version. Both turn file URLs into
 * File objects through toFile and ask LibraryInfo for versions, leaving the version out where it
 * gives null.
 */
package norterex;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Writes the runtime environment and the class path with the versions of the libraries to a log,
 * so a log file tells what the application ran on.
 */
public final class VersionReporter {

	private static final String[] PROPERTIES = {"java.version", "java.vendor", "java.home", "java.vm.name", "java.vm.version", "os.name", "os.version", "os.arch", "file.encoding", "user.dir"};

	private VersionReporter() {
	}

	public static void logEnvironment(@NotNull Logger3 log, @NotNull LibraryInfo info) {
		for(String property : PROPERTIES) {
			log.info(property + ": " + System.getProperty(property));
		}
		final Runtime runtime = Runtime.getRuntime();
		log.info("processors: " + runtime.availableProcessors());
		// Bytes are divided twice by 1024 with integer division, so 268435456 is logged as 256 MB.
		log.info("max memory: " + runtime.maxMemory() / 1024 / 1024 + " MB");
		final File location = getLocation(VersionReporter.class);
		if(location != null) {
			final String version = info.getVersion(location);
			log.info("application: " + location + (version != null ? " (" + version + ")" : ""));
		}
	}

	/**
	 * The entries of the loader when it is a URLClassLoader, otherwise those of java.class.path.
	 */
	public static void logClassPath(@NotNull ClassLoader loader, @NotNull Logger3 log, @NotNull LibraryInfo info) {
		final List<File> entries = new ArrayList<File>();
		if(loader instanceof URLClassLoader) {
			for(URL url : ((URLClassLoader)loader).getURLs()) {
				// Entries that are not file URLs, or that cannot become a File, are left out of
				// both the list and the logged count.
				final File file = toFile(url);
				if(file != null) {
					entries.add(file);
				}
			}
		} else {
			final String classPath = System.getProperty("java.class.path", "");
			for(String entry : classPath.split(File.pathSeparator)) {
				// Empty entries, such as the one between two adjacent separators, are skipped.
				if(entry.length() > 0) {
					entries.add(new File(entry));
				}
			}
		}
		log.info("class path (" + entries.size() + " entries):");
		for(File entry : entries) {
			final String version = info.getVersion(entry);
			log.info(" " + entry.getPath() + (version != null ? " (" + version + ")" : ""));
		}
	}

	@Nullable
	private static File getLocation(@NotNull Class type) {
		final CodeSource source = type.getProtectionDomain().getCodeSource();
		return source != null && source.getLocation() != null ? toFile(source.getLocation()) : null;
	}

	@Nullable
	private static File toFile(@NotNull URL url) {
		if(!"file".equals(url.getProtocol())) {
			return null;
		}
		try {
			return new File(url.toURI());
		} catch(URISyntaxException e) {
			// Falls back to the raw path of the URL, which keeps escapes such as %20 undecoded.
			return new File(url.getPath());
		} catch(IllegalArgumentException e) {
			return null;
		}
	}
}
