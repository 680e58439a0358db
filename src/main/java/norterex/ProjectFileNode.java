package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A file of the project tree as a tree walk hands it out: its project path, its location inside
 * its repository, its status and what the index recorded for it when it was last refreshed. With
 * the root flag set the location is the one in the root repository the file belongs to.
 */
public interface ProjectFileNode {
	@NotNull
	FilePath getPath();

	@NotNull
	FileSource getRelativeLocation(boolean root);

	@NotNull
	FileStatus getStatus();

	/**
	 * Null when the index held no entry for the file.
	 */
	@Nullable
	IndexEntryInfo getIndexState();
}
