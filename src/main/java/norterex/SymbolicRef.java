package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A ref that stands for another ref, e.g. a branch whose upstream is a local branch.
 */
public final class SymbolicRef implements Referable {
	@NotNull
	private final GitRef target;

	public SymbolicRef(@NotNull GitRef target) {
		this.target = target;
	}

	@NotNull
	public GitRef getReference() {
		return target;
	}
}
