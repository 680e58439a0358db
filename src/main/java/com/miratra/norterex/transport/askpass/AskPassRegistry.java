/*
 * Maps numeric process ids to the CredentialsSource serving each one, so a prompt that carries an
 * id gets that source's user name or password. create wires a CredentialsProvider into an
 * AskPassTransport, whose constructor registers it here, and the transport unregisters it when its
 * process ends.
 */
package com.miratra.norterex.transport.askpass;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import norterex.AppException;
import norterex.Assertions;
import norterex.BidiMap;
import norterex.CredentialCacheStore;
import norterex.DetailsSettings;
import norterex.LaunchException;
import norterex.Logger3;
import norterex.LoggerFactory;
import norterex.ProgressMonitor;
import norterex.SshScriptLauncher;

public final class AskPassRegistry implements PromptRegistry {
	private static final Logger3 log = LoggerFactory.getLogger("norterex.transport.askpassword");

	private final BidiMap prompts = new BidiMap();

	public static SshScriptLauncher create(
			String url,
			PromptRegistry promptRegistry,
			File tempDir,
			int serverPort,
			@NotNull DetailsSettings detailsSettings,
			CredentialCacheStore settings,
			ProgressMonitor progressMonitor)
			throws LaunchException, AppException {
		CredentialsProvider prompt = new CredentialsProvider(url, settings, progressMonitor);
		return new AskPassTransport(promptRegistry, prompt, tempDir, serverPort, detailsSettings);
	}

	@Override
	public synchronized String promptPassword(long id, List<String> args) throws IOException {
		log.info("Asking password for " + id + " (params=" + args + ")");

		CredentialsSource prompt;
		synchronized (prompts) {
			prompt = (CredentialsSource)prompts.get(new Long(id));
			if(prompt==null) {
				log.error("no ui for the id " + id + " found");
				throw new IOException();
			}
		}

		// A first argument such as "Username for 'host': " contains "username" once lowercased and
		// selects the user name; an empty list or any other text selects the password.
		if(args.size()>0 && args.get(0).toLowerCase().contains("username"))
			return prompt.getUserName();
		else
			return prompt.getPassword();
	}

	@Override
	public void register(long id, @NotNull CredentialsSource prompt) {
		synchronized (prompts) {
			Assertions.assertTrue(!prompts.containsKey(new Long(id)));
			prompts.put(new Long(id), prompt);
		}
		log.debug("registered ui for id " + id);
	}

	@Override
	public void unregister(@NotNull CredentialsSource prompt) {
		long id;
		synchronized (prompts) {
			Assertions.assertTrue(prompts.containsValue(prompt));
			// removeValue hands back the id key, so callers only need the source to unregister.
			id = (Long)prompts.removeValue(prompt);
		}
		log.debug("unregisted ui for id " + id);
	}
}
