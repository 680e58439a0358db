package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Moves between dialog pages; it is told the window context dialogs are opened from.
 */
public interface PageNavigator {

	/**
	 * @param monitor the current window context, or null once the page is disposed
	 */
	void setMonitor(@Nullable ProgressMonitor monitor);
}
