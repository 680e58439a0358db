package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * getChild takes a non-null name.
 */
public interface RepositoryAccess {
	FileCompareTask getRoot();

	LayoutSettings getStatus();

	TableSettings getChild(@NotNull String name);

	RootView getRootView();

	/**
	 * Keeps the split layouts of the Mercurial project window.
	 */
	SplitLayoutHost getLayoutStore();

}
