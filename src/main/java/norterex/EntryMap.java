package norterex;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The entries of one directory listing by path. With {@link PathCase#IGNORE_CASE} two paths that
 * differ only in case are the same key; a later put replaces the earlier path and entry.
 */
final class EntryMap {
	private final PathCase pathCase;
	private final Map<String, Entry> entries = new LinkedHashMap<String, Entry>();

	EntryMap(@NotNull PathCase pathCase) {
		this.pathCase = pathCase;
	}

	public void put(@NotNull FilePath path, @NotNull Object entry) {
		entries.put(toKey(path), new Entry(path, entry));
	}

	@Nullable
	public Object get(@NotNull FilePath path) {
		final Entry entry = entries.get(toKey(path));
		return entry != null ? entry.value : null;
	}

	/**
	 * The paths as last put, in the order they were first added.
	 */
	@NotNull
	public Set getPaths() {
		final Set<FilePath> paths = new LinkedHashSet<FilePath>();
		for (Entry entry : entries.values()) {
			paths.add(entry.path);
		}
		return paths;
	}

	private String toKey(@NotNull FilePath path) {
		final String key = path.getPathString();
		return pathCase == PathCase.IGNORE_CASE ? key.toLowerCase(Locale.ENGLISH) : key;
	}

	private static final class Entry {
		final FilePath path;
		final Object value;

		Entry(FilePath path, Object value) {
			this.path = path;
			this.value = value;
		}
	}
}
