package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Whether the changes of a file are staged.
 */
public final class StageInfo {
	@NotNull
	private final StageState state;

	StageInfo(@NotNull StageState state) {
		this.state = state;
	}

	@NotNull
	public StageState getState() {
		return state;
	}
}
