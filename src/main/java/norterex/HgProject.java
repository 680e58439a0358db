package norterex;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A Mercurial project of the project tree: its root paths and its file view settings. A new
 * project has no root paths.
 */
public final class HgProject implements RepoEntry2, Persistable {

	private final RootPathsHolder rootHolder = new RootPathsHolder();

	private final ViewSettings state = new ViewSettings();

	@Nullable
	private String name;

	/**
	 * Built on first use from the root paths; not stored.
	 */
	private HgRepositoryTree repositoryTree;

	public HgProject() {
	}

	/**
	 * The name given to the project, else the name of the first root directory, or null while the
	 * project has neither.
	 */
	public String getName() {
		if (this.name != null) {
			return this.name;
		}
		List paths = this.rootHolder.getRootPaths().getPaths();
		return paths.isEmpty() ? null : ((File)paths.get(0)).getName();
	}

	public void setName(@Nullable String name) {
		this.name = name;
	}

	@NotNull
	public PathList2 getRootPaths() {
		return this.rootHolder.getRootPaths();
	}

	public void setRootPaths(@NotNull PathList2 rootPaths) {
		this.rootHolder.setRootPaths(rootPaths);
	}

	public RootPathsHolder getRootHolder() {
		return this.rootHolder;
	}

	public ViewSettings getState() {
		return this.state;
	}

	@NotNull
	public synchronized RepositoryTree getRepositoryTree() {
		if (this.repositoryTree == null) {
			this.repositoryTree = new HgRepositoryTree(this);
		}
		return this.repositoryTree;
	}

	public void writeTo(@NotNull StateWriter writer) throws StateException {
		writer.writeString("name", this.name);
		this.rootHolder.writeTo(writer);
		this.state.writeTo(writer);
	}

	public void readFrom(@NotNull StateReader reader) throws StateException {
		this.name = reader.readString("name", null);
		this.rootHolder.readFrom(reader);
		this.state.readFrom(reader);
	}
}
