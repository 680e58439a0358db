package com.miratra.dvcs.transport.ssh;

import org.jetbrains.annotations.NotNull;

import norterex.ProjectContainer;
import norterex.SettingsContext;

/**
 * The stored SSH configuration of one settings context. create gives an empty instance, which the
 * settings store then fills.
 */
public final class SshConfiguration implements ProjectContainer {
	@NotNull
	private final SettingsContext context;

	@NotNull
	public static SshConfiguration create(@NotNull SettingsContext context) {
		return new SshConfiguration(context);
	}

	private SshConfiguration(@NotNull SettingsContext context) {
		this.context = context;
	}
}
