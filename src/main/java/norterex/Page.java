package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A {@link DialogBase} without heading and message; subclasses set the title themselves.
 */
public abstract class Page extends DialogBase {

	protected Page(int style, @NotNull ProgressMonitor monitor) {
		super(style, null, null, monitor);
	}
}
