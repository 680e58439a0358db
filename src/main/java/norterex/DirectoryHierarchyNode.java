package norterex;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A node of a hierarchy of directories below a working directory. The root has no entry name and
 * no parent.
 */
public abstract class DirectoryHierarchyNode<T extends DirectoryHierarchyNode<T>> {

	@Nullable
	private final FilePath entryName;
	@NotNull
	private final File directory;
	@Nullable
	private final T parent;

	protected DirectoryHierarchyNode(@Nullable final FilePath entryName, @NotNull final File directory, @Nullable final T parent) {
		this.entryName = entryName;
		this.directory = directory;
		this.parent = parent;
	}

	/**
	 * Builds the node for the child directory of the given parent, or null if it needs none.
	 */
	@Nullable
	protected abstract T createChild(@NotNull FilePath child, @NotNull T parent, @NotNull File directory) throws IOException;

	@Nullable
	public final FilePath getEntryName() {
		return entryName;
	}

	@Nullable
	public final T getParent() {
		return parent;
	}
}
