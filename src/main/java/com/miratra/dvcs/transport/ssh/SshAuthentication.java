package com.miratra.dvcs.transport.ssh;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import norterex.PasswordStore;
import norterex.SecureStorage;
import norterex.StateException;
import norterex.StateReader;
import norterex.StateWriter;

/**
 * An authentication method whose secret is kept in a password store of the given secure storage.
 * Subclasses write and read their own state; their password stores go through writePasswordStore
 * and readPasswordStore.
 */
public abstract class SshAuthentication {
	@NotNull
	private final SecureStorage secureStorage;

	protected SshAuthentication(@NotNull SecureStorage secureStorage) {
		this.secureStorage = secureStorage;
	}

	/**
	 * @return the given store, or a new empty one of the secure storage if none is given
	 */
	@NotNull
	protected final PasswordStore ensurePasswordStore(@Nullable PasswordStore store) {
		return store != null ? store : new PasswordStore(secureStorage);
	}

	/**
	 * Writes what the store keeps in the secure storage; a missing store writes nothing.
	 */
	protected final void writePasswordStore(@NotNull StateWriter writer, @NotNull String key, @Nullable PasswordStore store) {
		writer.writeString(key, store != null ? store.getStoredValue() : null);
	}

	/**
	 * @return the store written under key, or null if none was written
	 */
	@Nullable
	protected final PasswordStore readPasswordStore(@NotNull StateReader reader, @NotNull String key) throws StateException {
		String storedValue = reader.readString(key, null);
		return storedValue != null ? new PasswordStore(secureStorage, storedValue) : null;
	}
}
