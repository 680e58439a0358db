package com.miratra.dvcs.transport.ssh;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import norterex.CancelCheck;
import norterex.CredentialSession;
import norterex.ProcessKiller;
import norterex.TaskOutcome;

import org.jetbrains.annotations.NotNull;

/**
 * Session that lets the process connect through the system's ssh program: the program is named in
 * the given environment variable (e.g. GIT_SSH), and the ssh program does its own authentication.
 */
public final class SystemSshSession implements CredentialSession {

	private final String variable;

	public SystemSshSession(@NotNull String variable) {
		this.variable = variable;
	}

	@NotNull
	public Map getHeaders() {
		return Collections.singletonMap(variable, SystemSshClient.getExecutable().getPath());
	}

	@NotNull
	public CancelCheck authenticate(@NotNull CancelCheck check) {
		return check;
	}

	public boolean isAuthenticated() {
		return false;
	}

	public void setOutcome(@NotNull TaskOutcome outcome) {
	}

	public void startHangWatch(List command, @NotNull ProcessKiller killer) {
	}

	public void signalCommunication() {
	}
}
