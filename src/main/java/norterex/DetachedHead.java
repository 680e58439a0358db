/*
 * Holds a detached HEAD state built from a commit and a ref supplied by the caller.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class DetachedHead implements HeadState {

	@NotNull
	private final Label2 commit;

	@NotNull
	private final GitRef ref;

	public DetachedHead(@NotNull final Label2 commit, @NotNull final GitRef ref) {
		assert commit != null;
		assert ref != null;
		this.commit = commit;
		this.ref = ref;
	}

	@NotNull
	public Label2 getCommit() {
		final Label2 result = commit;
		assert result != null;
		return result;
	}

	@NotNull
	public GitRef getRef() {
		// getRef always reports HEAD; the ref passed to the constructor is returned only by
		// getUpstream.
		final GitRef result = GitRef.HEAD;
		assert result != null;
		return result;
	}

	@NotNull
	public GitRef getUpstream() {
		final GitRef result = ref;
		assert result != null;
		return result;
	}

	@Override
	public String toString() {
		return commit + "(HEAD)";
	}
}
