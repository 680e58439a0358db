package norterex;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The changes the files view shows: from the base commit to the target commit. The parents are
 * the commits the target is compared with; a merge commit has several.
 */
public final class CommitRange {
	@NotNull
	private final List parents;
	private final Label2 base;
	@NotNull
	private final Label2 target;

	public CommitRange(@NotNull List parents, Label2 base, @NotNull Label2 target) {
		if (parents == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (target == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		this.parents = Collections.unmodifiableList(parents);
		this.base = base;
		this.target = target;
	}

	@NotNull
	public List getParents() {
		return parents;
	}

	/**
	 * Null for a root commit, which is compared with the empty tree.
	 */
	public Label2 getBase() {
		return base;
	}

	@NotNull
	public Label2 getTarget() {
		return target;
	}

	@Override
	public String toString() {
		return base + ".." + target;
	}
}
