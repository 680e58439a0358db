package com.miratra.dvcs.transport.ssh;

/**
 * Which SSH client connections go through: the built-in one or the system's.
 */
public interface SshClientOptions {
	boolean isBuiltInClient();
}
