/*
 * Holds a remote's user name and an optional password store, plus a saved flag that lives only in
 * memory: save and load handle the remote id, user name and password but never the flag.
 * CredentialsProvider reuses an entry's values only while this flag is set.
 */
package com.miratra.norterex.transport.askpass;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.dvcs.transport.ssh.StoredCredentials;

import norterex.PasswordAccessCancelledException;
import norterex.PasswordStore;
import norterex.PasswordUi;
import norterex.SecureStorage;
import norterex.StateException;
import norterex.StateReader;
import norterex.StateWriter;

public final class CredentialCache extends StoredCredentials {
	private String remoteId;
	/**
	 * False on a new instance; set through CredentialsProvider.setSaved once a run ends.
	 */
	private boolean saved;

	private String username;
	/**
	 * Null until a password is read or stored; hasPassword reports whether it exists.
	 */
	private PasswordStore passwordHolder;

	public static CredentialCache ofRemote(SecureStorage source) {
		return new CredentialCache(null, source);
	}

	public static CredentialCache ofSession(String remoteId, SecureStorage source) {
		return new CredentialCache(remoteId, source);
	}

	private CredentialCache(String remoteId, SecureStorage source) {
		super(source);
		this.remoteId = remoteId;
	}

	@Nullable
	public String getRemoteId() {
		return this.remoteId;
	}

	public boolean hasPassword() {
		return passwordHolder != null;
	}

	public boolean isSaved() {
		return this.saved;
	}

	public void setSaved(boolean saved) {
		this.saved = saved;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String readPassword(PasswordUi ui) throws PasswordAccessCancelledException {
		// The holder from ensurePasswordStore is kept before reading, so hasPassword is true
		// afterwards even when the read is cancelled.
		passwordHolder = ensurePasswordStore(passwordHolder);
		return passwordHolder.getPassword(ui);
	}

	public void storePassword(String plainText, boolean saved, PasswordUi ui) throws PasswordAccessCancelledException {
		if (plainText != null) {
			PasswordStore holder = ensurePasswordStore(passwordHolder);
			holder.setPassword(plainText, saved, ui);
			// Because the field is assigned only after setPassword returns, a cancellation leaves
			// a null field null; a null plainText drops the store entirely.
			passwordHolder = holder;
		} else {
			passwordHolder = null;
		}
	}

	@Override
	public void save(@NotNull StateWriter writer) {
		writer.writeString("remoteId", remoteId);
		writer.writeString("username", username);
		writePasswordStore(writer, "password", passwordHolder);
	}

	@Override
	public void load(@NotNull StateReader reader) throws StateException {
		this.remoteId = reader.readString("remoteId", remoteId);
		this.username = reader.readString("username", username);
		passwordHolder = readPasswordStore(reader, "password");
	}
}
