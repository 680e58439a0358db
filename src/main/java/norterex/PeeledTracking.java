package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A tag with the id its ref holds and the id of the object the tag peels to.
 */
public final class PeeledTracking extends BranchTip {

	@Nullable
	private final Label2 peeledCommit;

	public PeeledTracking(@NotNull final Label2 commit, @Nullable final Label2 peeledCommit,
	                      @NotNull final GitRef ref, @Nullable final GitRef upstream) {
		super(commit, ref, upstream);
		this.peeledCommit = peeledCommit;
	}

	/**
	 * An annotated tag stands at the commit it peels to; a lightweight tag holds the commit itself.
	 */
	@NotNull
	@Override
	public Label2 getCommit() {
		return peeledCommit != null ? peeledCommit : super.getCommit();
	}
}
