package com.miratra.dvcs.transport.ssh;

/**
 * Whether SSH connections are enabled; the setup page switches it by the SSH availability it
 * finds.
 */
public final class SshSettings {
	private boolean enabled;

	public SshSettings() {
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
