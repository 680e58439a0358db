/*
 * Creates one tag as a per-file command. The constructor holds the tag name, the source label and
 * the local and overwrite flags. runOne logs these values and then asks the repository context's
 * file operations to create the tag at the operation's target, with progress reported to the given
 * reporter.
 */
package norterex;

final class AddTagOperation2 extends PerFileCommand {

	public AddTagOperation2(RepositoryPath repo, BranchName branch, Label2 tagSource, boolean local, boolean overwriteExistingTag) {
		// super runs before the null checks, so a null repo reaches the superclass first.
		super(repo);
		if (repo == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (branch == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (tagSource == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		this.branch = branch;
		this.tagSource = tagSource;
		this.local = local;
		this.overwrite = overwriteExistingTag;
	}


    @Override
	protected void runOne(FileSource file, RepoContext repoContext, CommandOptions operationContext, CommitSelectionListener selectionListener, ProgressReporter reporter, CancelCheck cancelCheck) throws BaseAppException {
		if (file == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (repoContext == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (operationContext == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (selectionListener == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		if (reporter == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		if (cancelCheck == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}
		LOG.info("Add Tag " + branch + " (overwriteExistingTag=" + overwrite + ", local='" + local + "')");
		// The tag is placed on operationContext's target, not on the file argument. The flags are
		// passed through unchanged.
		repoContext.createFileOps().createTag(branch, tagSource, local, overwrite, operationContext.getTarget(), reporter);
	}


    /**
     * The name passed to createTag as the tag to create, and logged as such.
     */
    private final BranchName branch;
	/**
	 * Label passed to createTag as the source of the tag.
	 */
	private final Label2 tagSource;
	private final boolean local;
	private final boolean overwrite;
}
