package norterex;

/**
 * The path a preview is shown for, and how its two sides are loaded.
 */
public interface PreviewContext {

	RepositoryPath getRepositoryPath();

	FilePath getPath();

	/**
	 * The left side at index 0 and the right side at index 1, or <code>null</code> when there is
	 * nothing to show.
	 */
	BinaryContent[] loadContents(RepoContext context, CancelCheck cancelCheck) throws BaseAppException;
}
