package com.miratra.dvcs.transport.ssh;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import norterex.PasswordStore;
import norterex.Persistable;
import norterex.SecureStorage;
import norterex.StateException;
import norterex.StateReader;
import norterex.StateWriter;

/**
 * Credentials entry whose passwords are kept in password stores of one secure storage. Subclasses
 * write and read their own state; their password stores go through writePasswordStore and
 * readPasswordStore.
 */
public abstract class StoredCredentials implements Persistable {
	@NotNull
	private final SecureStorage secureStorage;

	protected StoredCredentials(@NotNull SecureStorage secureStorage) {
		this.secureStorage = secureStorage;
	}

	public abstract void save(@NotNull StateWriter writer);

	public abstract void load(@NotNull StateReader reader) throws StateException;

	/**
	 * The settings store writes and reads an entry through save and load.
	 */
	public final void writeTo(@NotNull StateWriter writer) {
		save(writer);
	}

	public final void readFrom(@NotNull StateReader reader) throws StateException {
		load(reader);
	}

	/**
	 * @return the given store, or a new empty one of this entry's secure storage if none is given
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
