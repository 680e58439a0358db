package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * getChild takes a non-null name.
 */
public interface RepositoryAccess {
	FileCompareTask getRoot();

	LayoutSettings getStatus();

	RepositoryNode getChild(@NotNull String name);

}
