package norterex;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A Git project of the project tree: its root paths and its file view settings. A new project has
 * no root paths.
 */
public final class FolderNode implements RepoEntry2, Persistable {

	@Nullable
	private final ProjectContainer parent;

	private final RootPathsHolder rootHolder = new RootPathsHolder();

	private final ViewSettings state = new ViewSettings();

	@Nullable
	private String name;

	/**
	 * parent is the folder the project is created in, or null for a project outside the tree.
	 */
	public FolderNode(@Nullable ProjectContainer parent) {
		this.parent = parent;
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

	@Override
	public String toString() {
		return "FolderNode " + this.rootHolder.getRootPaths() + (this.parent != null ? " in " + this.parent : "");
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
