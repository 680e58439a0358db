/*
 * Launches a helper process whose main class is SgAskPasswordMain, keeping its credentials
 * registered under the launcher's id for the life of the process and unregistering them when it
 * finishes.
 */
package com.miratra.norterex.transport.askpass;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import norterex.AppException;
import norterex.CancelCheck;
import norterex.DetailsSettings;
import norterex.LaunchException;
import norterex.SshScriptLauncher;
import norterex.TaskOutcome;

final class AskPassTransport extends SshScriptLauncher {

	private final PromptRegistry registry;
	private final CredentialsProvider credentials;

	public AskPassTransport(@NotNull PromptRegistry registry, @NotNull CredentialsProvider credentials, File tempDir, int serverPort, @NotNull DetailsSettings detailsSettings) throws LaunchException, AppException {
		super(tempDir, serverPort, detailsSettings, SgAskPasswordMain.class);
		this.registry = registry;
		this.credentials = credentials;
		registry.register(getId(), credentials);
	}

	@Override
	protected Map readMap(String helper) {
		// git runs the program named by GIT_ASKPASS to obtain user names and passwords.
		return Collections.singletonMap("GIT_ASKPASS", helper);
	}

	@NotNull
	public CancelCheck authenticate(@NotNull CancelCheck cancelCheck) {
		return cancelCheck;
	}

	public boolean isAuthenticated() {
		return credentials.isCancelled();
	}

	@Override
	protected void runProcess(@NotNull TaskOutcome result) {
		// Must run once per construction, because unregister asserts the source is still
		// registered.
		registry.unregister(credentials);
		// A failed authentication leaves the cache unsaved, so CredentialsProvider prompts again
		// next time instead of reusing it.
		credentials.setSaved(result != TaskOutcome.failure_authentication);
	}

}
