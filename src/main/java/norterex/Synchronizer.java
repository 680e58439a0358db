package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Decides for the refresh of a project window whether the git status is gathered: while the window
 * has a project open and the application has not paused the synchronizers (see Synchronizers).
 */
public final class Synchronizer implements EnabledCheck {
	@NotNull
	private final String name;
	@NotNull
	private final WindowContent window;
	@NotNull
	private final WindowContent owner;
	private volatile boolean paused;

	/**
	 * The window is asked whether it has a project open; owner is the content the synchronizer
	 * belongs to, usually the window itself.
	 */
	public Synchronizer(@NotNull String name, @NotNull WindowContent window, @NotNull WindowContent owner) {
		this.name = name;
		this.window = window;
		this.owner = owner;
	}

	@NotNull
	public String getName() {
		return name;
	}

	public boolean isEnabled() {
		return !paused && window.isInUse() && owner.isInUse();
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	@Override
	public String toString() {
		return name;
	}
}
