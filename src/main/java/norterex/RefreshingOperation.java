/*
 * Runs one queued command as a background job and then refreshes the paths it touched. execute
 * starts a task on the owner's output session and asks the owner for a refresh operation over the
 * command's declared paths. It then runs the command against the owner's current target,
 * collecting reported selections through ProgressListener2. If the command fails, every declared
 * path is marked for a full refresh instead. The refresh and the session flag run in finally
 * blocks, so they happen whether or not the command fails.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class RefreshingOperation extends Logs {
	@Override
	protected ShellConsumer execute(@NotNull ProgressReporter loader, @NotNull CancelCheck callback, @NotNull ProgressMonitor callback2)
	        throws BaseAppException {
		if (loader == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (callback == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (callback2 == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}

		// Started first, so the finally below always has a session to report the outcome to.
		Settings2 session = this.owner.session.runTask(this.callback);

		boolean success = false;
		String operation = null;
		Set files = this.itemSource.getPaths();
		final List askAtEnds = new ArrayList();
		// Built before the command runs, from its declared paths, not from the ones it later
		// reports.
		RefreshOperation2 jobOperation = this.owner.createOperation(files);
		MultiMap files_ = MultiMap.create();

		try {
			Object directory = this.owner.currentTarget();
			ShellConsumer progressHandler = this.itemSource.run(directory, session.getPreferences(), new ProgressListener2(this, files_), loader, callback);
			if (progressHandler != null) {
				askAtEnds.add(progressHandler);
			}
			success = true;
		} catch (BaseAppException e) {
			// AppException counts as a cancel and is only logged as a warning; any other failure
			// is logged as an error and also shown through ErrorReporter2 via SwtThread.runAsync.
			if (e instanceof AppException) {
				LOG.warn("Operation cancelled.");
			} else {
				LOG.error(e.getMessage(), e);
				SwtThread.runAsync(new ErrorReporter2(this, e, callback2));
			}

			success = false;
			// The flag text stays null on success, is the fixed cancel text on AppException, and
			// is the exception message otherwise.
			operation = e instanceof AppException ? "Operation cancelled." : e.getMessage();
			// Each declared path gets a Target at FilePath.ROOT with Phase.DEFAULT and container
			// true; for example, a failed command over two directories still refreshes both from
			// their roots.
			Iterator i_ = files.iterator();

			while (i_.hasNext()) {
				File file_ = (File) i_.next();
				files_.put(file_, new Target(FilePath.ROOT, Phase.DEFAULT, true));
			}
		} finally {
			// Nested finally: setFlag runs even if the refresh itself throws.
			try {
				loader.setMessage(Messages.get("Refreshing"));
				jobOperation.refresh(files_);
			} finally {
				session.setFlag(operation, success);
			}
		}

		// Reached only when no exception escapes; the list holds the command's consumer, or
		// nothing if the command returned null.
		return new CompositeResult(this, askAtEnds);
	}

	RefreshingOperation(@NotNull AbstractRefreshAction owner, @NotNull ShellSource pathProvider_, @NotNull JobLabel callback_, @NotNull QueuedCommand itemSource) {
		super(pathProvider_);
		this.owner = owner;
		this.callback = callback_;
		this.itemSource = itemSource;
	}

	final AbstractRefreshAction owner;

	final JobLabel callback;

	final QueuedCommand itemSource;
}
