package com.miratra.dvcs.transport.ssh;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import norterex.AppException;
import norterex.CredentialSession;
import norterex.CredentialStore;
import norterex.DetailsSettings;
import norterex.LaunchException;
import norterex.ProgressMonitor;

/**
 * The SSH session of a git run: the built-in client or the system's ssh, named in the given
 * environment variable.
 */
public final class SshEnvironment {

	private SshEnvironment() {
	}

	/**
	 * @param port    port of the command server the built-in client's launcher is set up for
	 * @param tempDir directory of the launcher script
	 * @param builtIn whether the built-in client is used instead of the system's ssh
	 */
	@NotNull
	public static CredentialSession createSession(@NotNull String variable, @NotNull CredentialStore credentialStore,
			@Nullable ProgressMonitor dialogParent, int port, @NotNull DefaultSshTransport sshSettings, @NotNull File tempDir,
			@NotNull DetailsSettings settings, boolean builtIn) throws LaunchException, AppException {
		if (builtIn) {
			return new BuiltInSshSession(variable, tempDir, port, settings);
		}
		return new SystemSshSession(variable);
	}
}
