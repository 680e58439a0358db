package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What is selected in a repository view.
 */
public final class SelectionInfo {
	@NotNull
	private final SelectionKind kind;

	public SelectionInfo(@NotNull SelectionKind kind) {
		this.kind = kind;
	}

	@NotNull
	public SelectionKind getKind() {
		return kind;
	}
}
