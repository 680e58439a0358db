package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The Mercurial settings of each repository root, created on first use.
 */
public final class HgRootSettingsMap implements RootSettingsProvider {

	private final Map<File, HgRootSettings> roots = new LinkedHashMap<File, HgRootSettings>();

	/**
	 * The root directories that have settings.
	 */
	@NotNull
	public synchronized Set getBranchNames() {
		return Collections.unmodifiableSet(new HashSet<File>(roots.keySet()));
	}

	@NotNull
	public synchronized HgRootSettings getRootSettings(@NotNull RepositoryPath path) {
		HgRootSettings settings = roots.get(path.getDirectory());
		if (settings == null) {
			settings = new HgRootSettings();
			roots.put(path.getDirectory(), settings);
		}
		return settings;
	}

	/**
	 * The types the roots' settings are stored with.
	 */
	@NotNull
	public static StateDescriptor createDescriptor() {
		final StateRegistry registry = new StateRegistry();
		registry.add(HgRootSettings.createDescriptor());
		registry.register("HgRoot", StoredRoot.class, new StoredRootFactory());
		return registry;
	}

	/**
	 * Stores the roots' settings: the list of root paths under the name and each root's settings
	 * under name.path.
	 */
	public synchronized void save(@NotNull String name, @NotNull StateWriter writer) throws StateException {
		StateHelper.write(writer, name, new ArrayList<File>(roots.keySet()));
		for (Map.Entry<File, HgRootSettings> entry : roots.entrySet()) {
			writer.writeObject(name + "." + entry.getKey().getPath(), new StoredRoot(entry.getValue()));
		}
	}

	/**
	 * Adds the stored settings of the roots that have none yet. Roots that have settings keep
	 * them, because the windows of these roots hold them.
	 */
	public synchronized void load(@NotNull String name, @NotNull StateReader reader) throws StateException {
		final List files = new ArrayList();
		StateHelper.read(reader, name, files);
		for (Object file_ : files) {
			final File file = (File)file_;
			final StoredRoot stored = (StoredRoot)reader.readObject(name + "." + file.getPath(), null);
			if (stored != null && !roots.containsKey(file)) {
				roots.put(file, stored.settings);
			}
		}
	}

	/**
	 * A root's settings as they are stored; they write and read themselves.
	 */
	static final class StoredRoot implements Persistable {
		@NotNull
		private final HgRootSettings settings;

		StoredRoot(@NotNull HgRootSettings settings) {
			this.settings = settings;
		}

		public void writeTo(@NotNull StateWriter writer) throws StateException {
			settings.writeSettings(writer);
		}

		public void readFrom(@NotNull StateReader reader) throws StateException {
			settings.readSettings(reader);
		}
	}

	private static final class StoredRootFactory implements StateFactory {
		public ProjectContainer create() {
			return new StoredRoot(new HgRootSettings());
		}
	}
}
