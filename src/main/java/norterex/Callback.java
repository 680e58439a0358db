/*
 * Receives a success flag together with the monitor it applies to; GitExecutablePage always passes
 * false.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface Callback {
	void onResult(boolean success, @NotNull ProgressMonitor monitor);
}
