package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A tree-ish to read files from: a revision, a branch, the index or the empty tree. INDEX and
 * EMPTY are compared by identity.
 */
public final class TreeRef {

	public static final TreeRef EMPTY = new TreeRef(null, null, "empty tree");
	public static final TreeRef INDEX = new TreeRef(null, null, "index");

	@NotNull
	public static TreeRef of(@NotNull Label2 revision) {
		return new TreeRef(revision, null, revision.getText());
	}

	@Nullable
	private final Label2 revision;
	@Nullable
	private final GitRef branch;
	@NotNull
	private final String name;

	private TreeRef(@Nullable Label2 revision, @Nullable GitRef branch, @NotNull String name) {
		this.revision = revision;
		this.branch = branch;
		this.name = name;
	}

	/**
	 * The revision whose tree is meant, or null.
	 */
	@Nullable
	public Label2 getRevision() {
		return revision;
	}

	/**
	 * The branch whose tip's tree is meant, or null.
	 */
	@Nullable
	public GitRef getBranch() {
		return branch;
	}

	@NotNull
	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
