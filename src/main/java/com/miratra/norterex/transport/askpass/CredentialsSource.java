/*
 * Supplies the user name or password that AskPassRegistry picks by prompt text.
 */
package com.miratra.norterex.transport.askpass;

public interface CredentialsSource {
	public String getUserName();

	public String getPassword();
}
