/*
 * Loads the persistent project tree from the settings file that PersistentTree locates from the
 * given AppDirs, using converters built from SettingsConverters.
 */
package norterex;

import java.io.File;
import java.util.HashSet;

class ProjectStoreFactory {

	final AppDirs settings;

	final MainLauncher application;

	ProjectStoreFactory(final MainLauncher application, final AppDirs settings) {
		this.application = application;
		this.settings = settings;
	}

	public PersistentTree createProjectStore() {
		final File settingsFile = PersistentTree.getSettingsFile(settings);
		// A fresh HashSet is handed to load on each call and is not kept by the factory; a null
		// result from load becomes an IllegalStateException.
		final PersistentTree projectStore = PersistentTree.load(settingsFile, new HashSet(), PersistentTree.createConverters(new SettingsConverters()));
		if(projectStore == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return projectStore;
	}

}
