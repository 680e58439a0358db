package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Since when a frame is idle, and how idle it is.
 */
final class IdleState {
	private final long startTime;
	@NotNull
	private final IdleLevel level;

	IdleState(long startTime, @NotNull IdleLevel level) {
		this.startTime = startTime;
		this.level = level;
	}

	/**
	 * Milliseconds since the epoch.
	 */
	public long getStartTime() {
		return this.startTime;
	}

	@NotNull
	public IdleLevel getLevel() {
		return this.level;
	}

	@Override
	public String toString() {
		return this.level + " since " + this.startTime;
	}
}
