/*
 * Holds an ordered, duplicate-free list of absolute paths, with read and write helpers for state
 * storage and equality by list contents. setPaths decides duplicates by canonical file but stores
 * the absolute form of each kept entry, and keeps the first of any entries that resolve to the
 * same place. withPath builds a new list rather than changing the old one. iterator and getPaths
 * hand out unmodifiable views, so setPaths is the way to change the contents.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class PathList2 implements Iterable {

	public static void write(StateWriter w, String key, PathList2 value) throws StateException {
		StateHelper.write(w, key, value.paths);
	}

	public static PathList2 read(StateReader r, String key) throws StateException {
		List paths = new ArrayList();
		// Fills a new list from the stored key; the constructor then removes duplicates from it
		// like any other input.
		StateHelper.read(r, key, paths);
		return new PathList2(paths);
	}

	public static PathList2 withPath(PathList2 rootPaths, File path) {
		List paths = new ArrayList();
		paths.addAll(rootPaths.paths);
		// The new path also goes through setPaths, so it is dropped if it resolves to an existing
		// entry; for example, adding /a/./b when /a/b is present leaves the list unchanged.
		paths.add(path);
		return new PathList2(paths);
	}

	public PathList2(@NotNull List paths) {
		if (paths == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// The list is created once here and later only cleared and refilled, so the field never
		// changes identity.
		this.paths = new ArrayList();
		setPaths(paths);
	}

	public Iterator iterator() {
		return Collections.unmodifiableList(paths).iterator();
	}

	public int hashCode() {
		return paths.hashCode();
	}

	public boolean equals(Object that) {
		// Requires the exact class; since the class is final, this acts like instanceof apart from
		// the null check.
		if (that == null || that.getClass() != this.getClass()) {
			return false;
		}

		return paths.equals(((PathList2)that).paths);
	}

	public String toString() {
		return paths.toString();
	}

	private static final Log log = LogFactory.getLog("norterex.file");

	private final List paths;

	@NotNull
	public List getPaths() {
		List outcome = Collections.unmodifiableList(paths);
		if (outcome == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return outcome;
	}

	public void setPaths(@NotNull List paths) {
		if (paths == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// Clearing first means the argument replaces the old contents rather than adding to them.
		this.paths.clear();
		Set canons = new HashSet();

		for (Iterator it = paths.iterator(); it.hasNext();) {
			File directory = (File)it.next();
			File canon = null;
			try {
				canon = directory.getCanonicalFile();
			} catch (IOException e) {
				log.warn(e.getMessage() + "\ndirectory=" + directory, e);
				canon = directory.getAbsoluteFile();
			}
			// Duplicates are found by canonical file, but the stored value is the absolute form of
			// the input; for example, /x/link and its target /x/real give one entry, /x/link, if
			// it came first.
			if (canons.add(canon)) {
				this.paths.add(directory.getAbsoluteFile());
			}
		}
	}
}
