package com.miratra.dvcs.transport.ssh;

import java.io.PrintStream;

import org.jetbrains.annotations.Nullable;

/**
 * The stream the SSH connections write their log to; null while connection logging is off.
 */
public final class SshLogging {

	@Nullable
	private static volatile PrintStream logStream;

	private SshLogging() {
	}

	public static void setLogStream(@Nullable PrintStream stream) {
		logStream = stream;
	}
}
