/*
 * Tracks credential sources by process id and answers a prompt for an id with the matching
 * credential.
 */
package com.miratra.norterex.transport.askpass;

import java.io.IOException;
import java.util.List;

public interface PromptRegistry {
	abstract void register(long id, CredentialsSource prompt);
	abstract void unregister(CredentialsSource prompt);
	String promptPassword(long id, List<String> args) throws IOException;
}
