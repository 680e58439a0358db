package com.miratra.dvcs.transport.ssh;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import norterex.AppException;
import norterex.CancelCheck;
import norterex.DetailsSettings;
import norterex.LaunchException;
import norterex.SshScriptLauncher;
import norterex.TaskOutcome;

/**
 * Session that lets the process connect through the built-in SSH client: a launcher script that
 * runs SshClientMain is named in the given variable (GIT_SSH for git, ui.ssh for hg).
 */
final class BuiltInSshSession extends SshScriptLauncher {

	private final String variable;

	BuiltInSshSession(@NotNull String variable, @NotNull File tempDir, int port, @NotNull DetailsSettings settings) throws LaunchException, AppException {
		super(tempDir, port, settings, SshClientMain.class);
		this.variable = variable;
	}

	@Override
	protected Map readMap(String launcherFile) {
		final Map headers = new HashMap();
		headers.put(variable, launcherFile);
		if ("GIT_SSH".equals(variable)) {
			// git passes the port with -p only to a program it takes for OpenSSH.
			headers.put("GIT_SSH_VARIANT", "ssh");
		}
		return headers;
	}

	@NotNull
	public CancelCheck authenticate(@NotNull CancelCheck check) {
		return check;
	}

	public boolean isAuthenticated() {
		return false;
	}

	@Override
	protected void runProcess(TaskOutcome outcome) {
	}
}
