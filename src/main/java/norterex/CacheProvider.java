package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Gives the view of the stored UI settings that the Mercurial log window keeps its layout in.
 */
public interface CacheProvider {

	@NotNull
	FileListView getView();
}
