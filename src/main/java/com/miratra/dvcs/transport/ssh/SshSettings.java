package com.miratra.dvcs.transport.ssh;

/**
 * Whether SSH connections are enabled, i.e. go through the built-in client; the setup page
 * switches it by the SSH availability it finds.
 */
public final class SshSettings implements SshClientOptions {
	private boolean enabled;

	public SshSettings() {
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isBuiltInClient() {
		return enabled;
	}
}
