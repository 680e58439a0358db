package com.miratra.sc.filemonitor;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A change seen by a FileMonitor. The most recent events are kept, so they can be written to the
 * log on request.
 */
public final class FileMonitorEvent {

	public enum Type {
		CREATED("created"), MODIFIED("modified"), DELETED("deleted"), OVERFLOW("overflow");

		private final String name;

		Type(String name) {
			this.name = name;
		}

		@NotNull
		public String getName() {
			return name;
		}
	}

	private static final int MAX_EVENTS = 1000;
	private static final LinkedList<FileMonitorEvent> events = new LinkedList<FileMonitorEvent>();

	private final long time;
	private final Type type;
	private final String path;

	FileMonitorEvent(long time, @NotNull Type type, @NotNull String path) {
		this.time = time;
		this.type = type;
		this.path = path;
	}

	/**
	 * The kept events, oldest first; a copy.
	 */
	@NotNull
	public static List<FileMonitorEvent> getEvents() {
		synchronized (events) {
			return new ArrayList<FileMonitorEvent>(events);
		}
	}

	static void add(@NotNull FileMonitorEvent event) {
		synchronized (events) {
			events.add(event);
			if (events.size() > MAX_EVENTS) {
				events.removeFirst();
			}
		}
	}

	@NotNull
	public Date getTime() {
		return new Date(time);
	}

	@NotNull
	public Type getType() {
		return type;
	}

	@NotNull
	public String getPath() {
		return path;
	}

	@Override
	public String toString() {
		return type.getName() + " " + path;
	}
}
