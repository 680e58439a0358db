package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The refresh worker of a Mercurial project window: one thread that runs the queued refreshes one
 * at a time. Each refresh has the listeners read the states on this thread, then tells them on the
 * SWT thread which files changed; the status bar shows "Refreshing" while the queue is not empty.
 * The thread starts in the constructor.
 */
public final class RefreshTask extends Thread implements FileViewer {

	public static final Object DEFAULT_SCOPE = "Refresh";
	private static final Logger3 LOG = LoggerFactory.getLogger("norterex.hg.refresh");

	private final LinkedList pending = new LinkedList();
	private final List listeners = new CopyOnWriteArrayList();
	private final EnabledCheck synchronizer;
	private final UpdateNotifier notifier;
	private boolean disposed;
	@Nullable
	private PendingRefresh pendingRefresh;

	public RefreshTask(@NotNull String name, @NotNull EnabledCheck synchronizer, @NotNull UpdateNotifier notifier, @NotNull RepoContextFactory contextFactory, @NotNull ProgressMonitor errorHandler) {
		super(name);
		this.synchronizer = synchronizer;
		this.notifier = notifier;
		if (contextFactory == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		if (errorHandler == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		setDaemon(true);
		start();
	}

	/**
	 * Told on the SWT thread about each finished refresh.
	 */
	public void addListener(@NotNull RefreshListener listener) {
		listeners.add(listener);
	}

	public void removeListener(@NotNull RefreshListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Told on this thread, after the listeners, about each finished refresh.
	 */
	public void setPendingRefresh(@NotNull PendingRefresh pendingRefresh) {
		this.pendingRefresh = pendingRefresh;
	}

	/**
	 * Queues a refresh of the paths (Target) below the repository root.
	 */
	public void refresh(@NotNull File root, @NotNull Collection targets) {
		enqueue(new Request(root, null, new ArrayList(targets), null));
	}

	public void showItem(@NotNull FileItem item, @NotNull List paths, boolean initial, boolean added, boolean force, @Nullable Runnable onDone) {
		enqueue(new Request(item.getKey(), item, new ArrayList(paths), onDone));
	}

	/**
	 * Drops the queued refreshes of the item.
	 */
	public void removeItem(@NotNull FileItem item) {
		synchronized (pending) {
			for (Iterator it = pending.iterator(); it.hasNext(); ) {
				if (((Request)it.next()).item == item) {
					it.remove();
				}
			}
		}
	}

	/**
	 * Drops the queued refreshes below the working directory of the repository.
	 */
	public void cancel(@NotNull RepositoryEntry entry) {
		File directory = ((WorkingCopy)entry.getWorkingCopy()).getLocation().getDirectory();
		synchronized (pending) {
			for (Iterator it = pending.iterator(); it.hasNext(); ) {
				Request request = (Request)it.next();
				if (request.root != null && isBelow(request.root, directory)) {
					it.remove();
				}
			}
		}
	}

	public boolean isRefreshThread(Thread thread) {
		return thread == this;
	}

	/**
	 * The queued refreshes still run before the thread ends.
	 */
	public void dispose() {
		synchronized (pending) {
			disposed = true;
			pending.notifyAll();
		}
	}

	@Override
	public void run() {
		while (true) {
			Request request;
			synchronized (pending) {
				while (pending.isEmpty()) {
					if (disposed) {
						return;
					}
					try {
						pending.wait();
					} catch (InterruptedException e) {
						// keep waiting
					}
				}
				request = (Request)pending.removeFirst();
			}
			try {
				perform(request);
			} catch (RuntimeException e) {
				LOG.error(e.getMessage(), e);
			} finally {
				synchronized (pending) {
					if (pending.isEmpty()) {
						notifier.setBusy(false, DEFAULT_SCOPE);
					}
				}
			}
		}
	}

	private static boolean isBelow(File file, File directory) {
		for (File f = file; f != null; f = f.getParentFile()) {
			if (f.equals(directory)) {
				return true;
			}
		}
		return false;
	}

	private void enqueue(Request request) {
		synchronized (pending) {
			if (pending.isEmpty()) {
				notifier.setBusy(true, DEFAULT_SCOPE);
				notifier.setMessage(Messages.getString("Refreshing"), DEFAULT_SCOPE);
			}
			// A waiting refresh of the same root takes the paths, so hg is asked once for both.
			for (Iterator it = pending.iterator(); it.hasNext(); ) {
				Request queued = (Request)it.next();
				if (request.item == null && queued.item == null && request.root.equals(queued.root)) {
					queued.paths.addAll(request.paths);
					return;
				}
			}
			pending.add(request);
			pending.notifyAll();
		}
	}

	/**
	 * Nothing is reported while the window does not want refreshes (while a command runs, for
	 * example); the request is then dropped.
	 */
	private void perform(final Request request) {
		if (!synchronizer.isEnabled()) {
			return;
		}
		for (Iterator it = listeners.iterator(); it.hasNext(); ) {
			((RefreshListener)it.next()).onRefreshing(request.root);
		}
		SwtThread.runSync(new Runnable() {
			public void run() {
				for (Iterator it = listeners.iterator(); it.hasNext(); ) {
					((RefreshListener)it.next()).onRefreshed(request.root, request.item, request.paths);
				}
				if (request.onDone != null) {
					request.onDone.run();
				}
			}
		});
		if (pendingRefresh != null) {
			pendingRefresh.notifyRefreshed(request.root, request.item);
		}
	}

	/**
	 * What a refresh reports, on the SWT thread: the changed paths below the root, and the file
	 * item they belong to when the refresh was for one.
	 */
	public interface RefreshListener {
		/**
		 * Told on the refresh thread before onRefreshed: what the refresh asks hg goes here.
		 */
		void onRefreshing(@Nullable File root);

		void onRefreshed(@Nullable File root, @Nullable FileItem item, @NotNull List paths);
	}

	private static final class Request {
		final File root;
		final FileItem item;
		final List paths;
		final Runnable onDone;

		Request(File root, FileItem item, List paths, Runnable onDone) {
			this.root = root;
			this.item = item;
			this.paths = paths;
			this.onDone = onDone;
		}
	}
}
