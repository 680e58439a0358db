package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The merge settings per repository root, and the defaults for roots that have none of their own.
 * A root's settings are created on first use.
 */
public final class RootSettingsMap {

	private final MergeSettings defaults;
	private final Map<File, MergeSettings> roots = new HashMap<File, MergeSettings>();

	public RootSettingsMap() {
		this(new MergeSettings());
	}

	public RootSettingsMap(@NotNull MergeSettings defaults) {
		this.defaults = defaults;
	}

	@NotNull
	public MergeSettings getDefaults() {
		return defaults;
	}

	@NotNull
	public synchronized MergeSettings get(@NotNull File root) {
		MergeSettings settings = roots.get(root);
		if (settings == null) {
			settings = new MergeSettings();
			roots.put(root, settings);
		}
		return settings;
	}

	/**
	 * Stores the roots' own settings: the list of root paths under the name and each root's
	 * settings under name.path. The defaults are not stored here.
	 */
	public synchronized void save(@NotNull String name, @NotNull StateWriter writer) throws StateException {
		StateHelper.write(writer, name, new ArrayList<File>(roots.keySet()));
		for (Map.Entry<File, MergeSettings> entry : roots.entrySet()) {
			writer.writeObject(name + "." + entry.getKey().getPath(), entry.getValue());
		}
	}

	/**
	 * Replaces the roots' settings by the stored ones; roots without stored settings are skipped.
	 */
	public synchronized void load(@NotNull String name, @NotNull StateReader reader) throws StateException {
		final List files = new ArrayList();
		StateHelper.read(reader, name, files);
		roots.clear();
		for (Object file_ : files) {
			final File file = (File)file_;
			final MergeSettings settings = (MergeSettings)reader.readObject(name + "." + file.getPath(), null);
			if (settings != null) {
				roots.put(file, settings);
			}
		}
	}
}
