/*
 * Records each commit selection a command reports into the MultiMap shared with
 * RefreshingOperation. The key is the directory of the source's repository, and the value is a
 * Target of the source's path, phase and container flag. That map later drives the refresh.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class ProgressListener2 implements CommitSelectionListener {
	public void onCommitSelected(@NotNull FileSource source, @NotNull Phase type, boolean container) {
		if (source == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (type == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}

		this.tracker.put(source.getRepository().getDirectory(), new Target(source.getPath(), type, container));
	}

	ProgressListener2(@NotNull RefreshingOperation ai2, @NotNull MultiMap files) {
		this.owner = ai2;
		this.tracker = files;
	}

	final MultiMap tracker;

	final RefreshingOperation owner;
}
