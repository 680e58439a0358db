package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The directories searched for native libraries, in the order they were added. They are handed to
 * JNA through the jna.library.path property, after the directories it named already.
 */
public final class LibraryPaths {

	private static final LibraryPaths INSTANCE = new LibraryPaths();

	private final List<File> paths = new ArrayList<File>();

	private LibraryPaths() {
	}

	@NotNull
	public static LibraryPaths getInstance() {
		return INSTANCE;
	}

	public synchronized void addPath(@NotNull File path) {
		final File absolutePath = path.getAbsoluteFile();
		if(paths.contains(absolutePath)) {
			return;
		}
		paths.add(absolutePath);
		final String current = System.getProperty("jna.library.path");
		System.setProperty("jna.library.path", current == null || current.length() == 0 ? absolutePath.getPath() : current + File.pathSeparator + absolutePath.getPath());
	}
}
