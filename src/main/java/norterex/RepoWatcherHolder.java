package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The application's notifications as one project window sees them. Everything is passed on to the
 * application's notification center; the observers the window registers are held here, so dispose
 * unregisters the ones the window left behind.
 */
final class RepoWatcherHolder extends NotificationCenter {
	@NotNull
	private final NotificationCenter application;
	@NotNull
	private final ProjectController window;
	private final List watchers = new ArrayList();

	RepoWatcherHolder(@NotNull NotificationCenter application, @NotNull ProjectController window) {
		this.application = application;
		this.window = window;
	}

	@NotNull
	@Override
	public NotificationFilter getFilter() {
		return application.getFilter();
	}

	@Override
	public void add(@NotNull Notification notification) {
		application.add(notification);
	}

	@Override
	public void add(@NotNull List<Notification> notifications) {
		application.add(notifications);
	}

	@Override
	public void remove(@NotNull Notification notification) {
		application.remove(notification);
	}

	@NotNull
	@Override
	public List<Notification> getNotifications() {
		return application.getNotifications();
	}

	@Override
	public synchronized void register(@NotNull NotificationObserver observer) {
		watchers.add(observer);
		application.register(observer);
	}

	@Override
	public synchronized void unregister(@NotNull NotificationObserver observer) {
		watchers.remove(observer);
		application.unregister(observer);
	}

	public synchronized void dispose() {
		for (Iterator it = watchers.iterator(); it.hasNext(); ) {
			application.unregister((NotificationObserver)it.next());
		}
		watchers.clear();
	}

	@Override
	public String toString() {
		return "Notifications of " + window.getName();
	}
}
