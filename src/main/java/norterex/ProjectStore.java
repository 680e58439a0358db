package norterex;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The projects known to the application (projects.xml), with the one used last.
 */
public final class ProjectStore extends RepositoryList implements Persistable {

	private static final Logger3 LOG = LoggerFactory.getLogger("norterex.projects");

	private final RootSettingsMap repositorySettings = new RootSettingsMap();

	public ProjectStore() {
	}

	@NotNull
	public static File getProjectsFile(@NotNull File settingsDir) {
		return new File(settingsDir, "projects.xml");
	}

	/**
	 * The types stored in projects.xml.
	 */
	@NotNull
	public static StateDescriptor createConverters() {
		final StateRegistry registry = new StateRegistry();
		registry.add(MergeSettings.buildRegistry());
		registry.register("Projects", ProjectStore.class, new StoreFactory());
		registry.register("ProjectTree", ProjectTree.class, new TreeFactory());
		registry.register("ProjectRoot", ProjectRoot.class, new RootFactory());
		registry.register("GitProject", FolderNode.class, new GitProjectFactory());
		registry.register("HgProject", HgProject.class, new HgProjectFactory());
		return registry;
	}

	/**
	 * A missing file gives no projects; a file that cannot be read is added to corruptFiles and
	 * also gives no projects.
	 */
	@NotNull
	public static ProjectStore load(@NotNull File file, @NotNull Set corruptFiles, @NotNull StateDescriptor descriptor) {
		final ProjectStore store = StateErrorHandler.load(file, ProjectStore.class, corruptFiles, descriptor, LOG);
		return store != null ? store : new ProjectStore();
	}

	public void save(@NotNull File file, @NotNull StateDescriptor descriptor) throws IOException {
		try {
			XmlState.save(XmlState.write(this, "Projects", descriptor), file, "UTF-8");
		} catch (StateException e) {
			Assertions.handleUnexpected(e);
		}
	}

	/**
	 * The tree is created before it is written, because a stored null tree could not be read back.
	 */
	public void writeTo(@NotNull StateWriter writer) throws StateException {
		getTree();
		writeState(writer);
		repositorySettings.save("repositorySettings", writer);
	}

	public void readFrom(@NotNull StateReader reader) throws StateException {
		readState(reader);
		repositorySettings.load("repositorySettings", reader);
	}

	/**
	 * The settings stored per repository root.
	 */
	@NotNull
	public RootSettingsMap getRepositorySettings() {
		return repositorySettings;
	}

	/**
	 * The last used project, or null when there is none or it was removed.
	 */
	@Nullable
	public RepoEntry2 getLastProject() {
		return (RepoEntry2)getLastRecentProject();
	}

	/**
	 * Returns the project one of whose roots is the file. Otherwise the repository that contains the
	 * file becomes a new project of the store, unless the store already has a project for that
	 * repository; null when the file is in no repository.
	 */
	@Nullable
	public static RepoEntry2 findOrCreateProject(@NotNull ProjectStore store, @NotNull File file, @NotNull RepositoryOpener opener) {
		for(Object project_ : store.getProjects()) {
			final RepoEntry2 project = (RepoEntry2)project_;
			for(Object path : project.getRootPaths()) {
				if(file.equals(path)) {
					return project;
				}
			}
		}

		final RepoEntry2 project = opener.findProject(file);
		if(project == null) {
			return null;
		}
		for(Object existing_ : store.getProjects()) {
			final RepoEntry2 existing = (RepoEntry2)existing_;
			for(Object existingPath : existing.getRootPaths()) {
				for(Object path : project.getRootPaths()) {
					if(existingPath.equals(path)) {
						return existing;
					}
				}
			}
		}
		store.addProject(project);
		store.notifyProjectAdded(project);
		return project;
	}

	private static final class StoreFactory implements StateFactory {
		public ProjectContainer create() {
			return new ProjectStore();
		}
	}

	private static final class TreeFactory implements StateFactory {
		public ProjectContainer create() {
			return ProjectTree.create();
		}
	}

	private static final class RootFactory implements StateFactory {
		public ProjectContainer create() {
			return ProjectRoot.create();
		}
	}

	private static final class GitProjectFactory implements StateFactory {
		public ProjectContainer create() {
			return new FolderNode(null);
		}
	}

	private static final class HgProjectFactory implements StateFactory {
		public ProjectContainer create() {
			return new HgProject();
		}
	}
}
