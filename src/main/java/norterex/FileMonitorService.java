/*
 * Watches directory trees for file changes and passes each change to the listeners whose
 * registered root contains the changed file. The first watch call made while no service is open
 * creates a WatchService and starts one event loop on the executor; each watch call then registers
 * its root and every directory below it. The loop maps each signalled key back to its directory
 * under the monitor, turns the events into files, and counts them in pending until each has been
 * dispatched outside the lock. When the last registration goes, the service is closed, which ends
 * the loop. Files passed to handleChanges go through the same dispatch, marked as not modified.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.miratra.sc.filemonitor.FileMonitor;
import org.jetbrains.annotations.NotNull;

/**
 * Watches the registered roots (and every directory below them) with a WatchService and passes each
 * change to the listeners registered on a root that contains the changed file. Changes reported
 * through handleChanges are delivered the same way.
 */
public final class FileMonitorService implements FileWatcher {
    @NotNull
    private final FileWatcherFactory factory;
    @NotNull
    private final FileMonitor triggerMonitor;
    @NotNull
    private final NotificationCenter notifications;
    @NotNull
    private final EventQueue executor;
    /**
     * Each watch call adds an entry, even a repeat of the same listener and root, and dispatch
     * then notifies that listener once per entry.
     */
    private final List<Registration> registrations = new ArrayList<Registration>();
    /**
     * Events carry names relative to the watched directory, so each key is mapped back to that
     * directory here.
     */
    private final Map<WatchKey, Path> keys = new HashMap<WatchKey, Path>();
    private WatchService watchService;
    /**
     * Files taken from a key but not yet dispatched; isPending reports true while this is above
     * zero.
     */
    private int pending;

    public FileMonitorService(@NotNull FileWatcherFactory factory, @NotNull FileMonitor triggerMonitor, @NotNull NotificationCenter notifications, @NotNull EventQueue executor) {
        this.factory = factory;
        this.triggerMonitor = triggerMonitor;
        this.notifications = notifications;
        this.executor = executor;
    }

    public void watch(ChangeListener2 listener, File root, TreeProvider treeProvider) {
        synchronized (this) {
            registrations.add(new Registration(listener, root));
            try {
                if (watchService == null) {
                    watchService = factory.create();
                    // The loop keeps this service even if the field is later cleared or replaced,
                    // and it ends when this service is closed.
                    final WatchService service = watchService;
                    executor.execute(new Runnable() {
                        public void run() {
                            processEvents(service);
                        }
                    });
                }
                // Runs on every call, so each new root is added to the shared service; a root that
                // is not a directory registers nothing.
                registerTree(root.toPath());
            } catch (IOException e) {
                // The root stays registered; its changes arrive only through handleChanges.
            }
        }
    }

    public synchronized void unwatch(ChangeListener2 listener, File root) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            final Registration registration = it.next();
            // Listeners are matched by identity and roots by File.equals; every matching entry is
            // removed.
            if (registration.listener == listener && registration.root.equals(root)) {
                it.remove();
            }
        }
        releaseIfIdle();
    }

    public synchronized void unwatchAll(ChangeListener2 listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            if (it.next().listener == listener) {
                it.remove();
            }
        }
        releaseIfIdle();
    }

    private void releaseIfIdle() {
        if (!registrations.isEmpty() || watchService == null) {
            return;
        }
        // Keys die with the service, so the map is emptied; a later watch call opens a fresh
        // service and loop.
        keys.clear();
        try {
            watchService.close();
        } catch (IOException e) {
            // nothing more can be released
        }
        watchService = null;
    }

    public void handleChanges(Collection changes) {
        for (Object change : changes) {
            // Each element must be a WatchedChange, or the cast throws ClassCastException.
            dispatch(((WatchedChange) change).getFile(), false);
        }
    }

    public synchronized boolean isPending() {
        return pending > 0;
    }

    private void registerTree(@NotNull Path root) throws IOException {
        if (!Files.isDirectory(root)) {
            return;
        }
        Files.walkFileTree(root, new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                // Registering in preVisitDirectory covers the start directory and each directory
                // below it.
                keys.put(dir.register(watchService, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_MODIFY, StandardWatchEventKinds.ENTRY_DELETE), dir);
                return FileVisitResult.CONTINUE;
            }
        });
    }

    private void processEvents(@NotNull WatchService service) {
        while (true) {
            final WatchKey key;
            try {
                // Blocks until a key is signalled; an interrupt or a closed service ends the loop.
                key = service.take();
            } catch (InterruptedException e) {
                return;
            } catch (ClosedWatchServiceException e) {
                return;
            }
            final List<File> files = new ArrayList<File>();
            final List<Boolean> modified = new ArrayList<Boolean>();
            synchronized (this) {
                final Path dir = keys.get(key);
                // A key missing from the map, as after the map was cleared, yields no files.
                if (dir != null) {
                    for (WatchEvent<?> event : key.pollEvents()) {
                        // On overflow, events were lost, so the whole directory is reported as not
                        // modified.
                        if (event.kind() == StandardWatchEventKinds.OVERFLOW) {
                            files.add(dir.toFile());
                            modified.add(false);
                            continue;
                        }
                        final Path path = dir.resolve((Path) event.context());
                        files.add(path.toFile());
                        // Only ENTRY_MODIFY counts as modified; creates and deletes pass false.
                        modified.add(event.kind() == StandardWatchEventKinds.ENTRY_MODIFY);
                        // New directories are watched too.
                        if (event.kind() == StandardWatchEventKinds.ENTRY_CREATE) {
                            try {
                                // The walk covers the whole new subtree, so directories already
                                // inside it are watched too.
                                registerTree(path);
                            } catch (IOException e) {
                                // the directory went away again
                            }
                        }
                    }
                }
                // reset re-arms the key; false means the key is no longer valid, so its map entry
                // is dropped.
                if (!key.reset()) {
                    keys.remove(key);
                }
                // Counted before the lock is released, so isPending stays true until each file is
                // dispatched; the finally decrements even if dispatch throws.
                pending += files.size();
            }
            for (int i = 0; i < files.size(); i++) {
                try {
                    dispatch(files.get(i), modified.get(i));
                } finally {
                    synchronized (this) {
                        pending--;
                    }
                }
            }
        }
    }

    private void dispatch(@NotNull File file, boolean modified) {
        final List<Registration> targets;
        synchronized (this) {
            // The copy lets listeners run without the lock and lets registrations change
            // meanwhile.
            targets = new ArrayList<Registration>(registrations);
        }
        for (Registration registration : targets) {
            // A listener gets one event per matching root; roots /r and /r/sub both receive
            // /r/sub/x.
            if (isAncestor(registration.root, file)) {
                registration.listener.onChange(new FileChangeEvent(registration.root, file, modified));
            }
        }
    }

    private static boolean isAncestor(@NotNull File root, @NotNull File file) {
        // Parents are compared by File.equals without canonicalizing: root /r and file /r/a/b
        // check /r/a/b, /r/a, then /r and return true.
        for (File f = file; f != null; f = f.getParentFile()) {
            if (f.equals(root)) {
                return true;
            }
        }
        return false;
    }

    private static final class Registration {
        final ChangeListener2 listener;
        final File root;

        Registration(ChangeListener2 listener, File root) {
            this.listener = listener;
            this.root = root;
        }
    }
}
