/*
 * Holds the state of a checked-out branch: the commit, the branch ref and an upstream ref, all
 * non-null after construction; toString shows the commit with the ref in parentheses.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BranchTip implements HeadState {

	@NotNull
	private final Label2 commit;

	@NotNull
	private final GitRef ref;

	@NotNull
	private final GitRef upstream;

	public BranchTip(@NotNull final Label2 commit, @NotNull final GitRef ref,
	                 @Nullable final GitRef upstream) {
		assert commit != null;
		assert ref != null;
		this.commit = commit;
		this.ref = ref;
		// With no upstream given, the branch counts as its own upstream, so getUpstream never
		// returns null.
		this.upstream = upstream != null ? upstream : ref;
	}

	@NotNull
	public Label2 getCommit() {
		final Label2 result = commit;
		assert result != null;
		return result;
	}

	@NotNull
	public GitRef getRef() {
		final GitRef result = ref;
		assert result != null;
		return result;
	}

	@NotNull
	public GitRef getUpstream() {
		final GitRef result = upstream;
		assert result != null;
		return result;
	}

	@Override
	public String toString() {
		return commit + "(" + ref + ")";
	}
}
