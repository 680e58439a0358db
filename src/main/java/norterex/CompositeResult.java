/*
 * Passes one monitor to each collected consumer in list order; RefreshingOperation builds it from
 * the consumer its command returned.
 */
package norterex;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class CompositeResult implements ShellConsumer {
	public void accept(@NotNull ProgressMonitor monitor) {
		if (monitor == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// An empty list makes accept do nothing beyond the null check.
		Iterator i = this.results.iterator();

		while (i.hasNext()) {
			ShellConsumer result = (ShellConsumer) i.next();
			result.accept(monitor);
		}

	}

	CompositeResult(@NotNull RefreshingOperation ai2, @NotNull List results_) {
		this.owner = ai2;
		this.results = results_;
	}

	final List results;

	final RefreshingOperation owner;
}
