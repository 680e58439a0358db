package com.miratra.dvcs.transport.ssh;

import org.jetbrains.annotations.NotNull;

import norterex.EventQueue;

/**
 * The application's SSH transport: the built-in client's sessions are created through it, and it
 * hands their work to the application's event queue.
 */
public final class DefaultSshTransport {

	@NotNull
	private final EventQueue eventQueue;

	public DefaultSshTransport(@NotNull EventQueue eventQueue) {
		this.eventQueue = eventQueue;
	}
}
