package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The stored state of the application, read from the settings folder at startup: the settings,
 * the projects and the hosting providers. Files that cannot be read are added to the given set.
 */
public final class ProjectSession {

	private final File settingsDir;
	private final PersistentTree persistentTree;
	private final ProjectStore projectStore;
	private final LicenseSource licenseSource;
	private final Accelerators accelerators;

	public ProjectSession(@NotNull Set corruptFiles, @NotNull AppDirs dirs) {
		if(corruptFiles == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if(dirs == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		this.settingsDir = dirs.getSettingsDir();
		this.persistentTree = new PersistentTree();
		this.projectStore = new ProjectStore();
		this.licenseSource = new LicenseSource(new ArrayList());
		this.accelerators = Accelerators.load(new File(settingsDir, "accelerators.xml"), corruptFiles);
	}

	@NotNull
	public PersistentTree getPersistentTree() {
		return persistentTree;
	}

	@NotNull
	public ProjectStore getProjectStore() {
		return projectStore;
	}

	@NotNull
	public LicenseSource getLicenseSource() {
		return licenseSource;
	}

	@NotNull
	public Accelerators getAccelerators() {
		return accelerators;
	}
}
