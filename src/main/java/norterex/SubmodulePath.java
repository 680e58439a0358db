package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * The repository of a submodule: the directory at a path below its parent repository. Paths
 * qualified by it are qualified by the parent as paths below the submodule's path.
 */
public final class SubmodulePath implements RepositoryPath {

	/**
	 * The submodule at the path below the parent repository.
	 */
	@NotNull
	public static SubmodulePath of(@NotNull RepositoryPath parent, @NotNull FilePath path) {
		return new SubmodulePath(parent, path);
	}

	@NotNull
	private final RepositoryPath parent;
	@NotNull
	private final FilePath path;

	/**
	 * The submodule whose repository is the given one itself.
	 */
	public SubmodulePath(@NotNull RepositoryPath repository) {
		this(repository, FilePath.ROOT);
	}

	private SubmodulePath(@NotNull RepositoryPath parent, @NotNull FilePath path) {
		this.parent = parent;
		this.path = path;
	}

	@NotNull
	public File getDirectory() {
		return parent.resolveFile(path);
	}

	@NotNull
	public File resolveFile(@NotNull FilePath path) {
		return parent.resolveFile(FilePath.resolve(this.path, path));
	}

	public FilePath resolvePath(FilePath path) {
		return parent.resolvePath(FilePath.resolve(this.path, path));
	}

	/**
	 * The path of the submodule's directory.
	 */
	@NotNull
	public String getPath() {
		return getDirectory().getPath();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SubmodulePath)) {
			return false;
		}
		final SubmodulePath other = (SubmodulePath)o;
		return parent.equals(other.parent) && path.equals(other.path);
	}

	@Override
	public int hashCode() {
		return parent.hashCode() * 31 + path.hashCode();
	}

	@Override
	public String toString() {
		return getPath();
	}
}
