package com.miratra.sc.filemonitor;

import java.io.File;
import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import norterex.DetailsSettings;

import org.jetbrains.annotations.NotNull;

/**
 * Watches the trigger folder with the WatchService of java.nio on a thread of the given executor.
 * Other processes signal the program by writing files whose names start with the trigger prefix
 * into that folder. Every change of such a file is kept as FileMonitorEvent; other files of the
 * folder are ignored.
 */
public final class FileMonitor {

	private final File triggerDir;
	@NotNull
	private final String triggerPrefix;
	private final WatchService watchService;
	private volatile boolean stopped;

	/**
	 * The folder is created when missing.
	 */
	@NotNull
	public static FileMonitor create(@NotNull File triggerDir, @NotNull String triggerPrefix, @NotNull DetailsSettings executor) throws IOException {
		if (!triggerDir.isDirectory() && !triggerDir.mkdirs()) {
			throw new IOException("Could not create " + triggerDir);
		}
		final FileMonitor monitor = new FileMonitor(triggerDir, triggerPrefix, FileSystems.getDefault().newWatchService());
		monitor.triggerDir.toPath().register(monitor.watchService, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_MODIFY, StandardWatchEventKinds.ENTRY_DELETE);
		executor.execute(new Runnable() {
			public void run() {
				monitor.processEvents();
			}
		});
		return monitor;
	}

	private FileMonitor(@NotNull File triggerDir, @NotNull String triggerPrefix, @NotNull WatchService watchService) {
		this.triggerDir = triggerDir;
		this.triggerPrefix = triggerPrefix;
		this.watchService = watchService;
	}

	/**
	 * Ends the watching; events that arrive later are dropped.
	 */
	public void stop() {
		stopped = true;
		try {
			watchService.close();
		} catch (IOException e) {
			// nothing left to release
		}
	}

	private void processEvents() {
		while (!stopped) {
			final WatchKey key;
			try {
				key = watchService.take();
			} catch (InterruptedException e) {
				return;
			} catch (ClosedWatchServiceException e) {
				return;
			}
			final Path dir = (Path) key.watchable();
			for (WatchEvent<?> event : key.pollEvents()) {
				final long time = System.currentTimeMillis();
				if (event.kind() == StandardWatchEventKinds.OVERFLOW) {
					FileMonitorEvent.add(new FileMonitorEvent(time, FileMonitorEvent.Type.OVERFLOW, dir.toString()));
					continue;
				}
				final Path path = dir.resolve((Path) event.context());
				if (!path.getFileName().toString().startsWith(triggerPrefix)) {
					continue;
				}
				final FileMonitorEvent.Type type;
				if (event.kind() == StandardWatchEventKinds.ENTRY_CREATE) {
					type = FileMonitorEvent.Type.CREATED;
				} else if (event.kind() == StandardWatchEventKinds.ENTRY_DELETE) {
					type = FileMonitorEvent.Type.DELETED;
				} else {
					type = FileMonitorEvent.Type.MODIFIED;
				}
				FileMonitorEvent.add(new FileMonitorEvent(time, type, path.toString()));
			}
			if (!key.reset()) {
				return;
			}
		}
	}
}
