package com.miratra.dvcs.transport.ssh;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import norterex.KeyFileAuthentication;
import norterex.PasswordAccessCancelledException;
import norterex.PasswordStore;
import norterex.PasswordUi;
import norterex.SecureStorage;
import norterex.StateException;
import norterex.StateReader;
import norterex.StateWriter;

/**
 * SSH login of one user on one server: either a key file or a password. An empty password is
 * remembered as such and needs no stored password. valid tells whether the last login with these
 * credentials succeeded.
 */
public final class SshCredentials extends StoredCredentials {
	private String host;
	private String userName;
	private boolean valid;
	private boolean emptyPassword;
	private PasswordStore password;
	@Nullable
	private final KeyFileAuthentication keyAuthentication;

	public SshCredentials(@NotNull SecureStorage secureStorage, String host, String userName,
			@Nullable KeyFileAuthentication keyAuthentication) {
		super(secureStorage);
		this.host = host;
		this.userName = userName;
		this.keyAuthentication = keyAuthentication;
		this.valid = true;
	}

	public String getHost() {
		return host;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * @return the key file authentication, or null when a password is used
	 */
	@Nullable
	public KeyFileAuthentication getKeyAuthentication() {
		return keyAuthentication;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public boolean hasStoredPassword() {
		return password != null;
	}

	public boolean hasEmptyPassword() {
		return emptyPassword;
	}

	public String getPassword(@NotNull PasswordUi ui) throws PasswordAccessCancelledException {
		if (emptyPassword) {
			return "";
		}
		// The password store is created on the first read. Reading may go through ui and throws
		// if that access is cancelled.
		password = ensurePasswordStore(password);
		return password.getPassword(ui);
	}

	/**
	 * An empty password is only remembered as empty, a null one drops the stored password. The
	 * store is only assigned after setPassword succeeds, so a cancel leaves the old one in place.
	 */
	public void setPassword(@Nullable String plainText, boolean store, @NotNull PasswordUi ui) throws PasswordAccessCancelledException {
		emptyPassword = plainText != null && plainText.length() == 0;
		if (plainText != null && !emptyPassword) {
			PasswordStore holder = ensurePasswordStore(password);
			holder.setPassword(plainText, store, ui);
			password = holder;
		} else {
			password = null;
		}
	}

	@Override
	public void save(@NotNull StateWriter writer) {
		writer.writeString("host", host);
		writer.writeString("userName", userName);
		writer.writeBoolean("valid", valid);
		writer.writeBoolean("emptyPassword", emptyPassword);
		writePasswordStore(writer, "password", password);
		if (keyAuthentication != null) {
			keyAuthentication.writeTo(writer);
		}
	}

	@Override
	public void load(@NotNull StateReader reader) throws StateException {
		host = reader.readString("host", host);
		userName = reader.readString("userName", userName);
		valid = reader.readBoolean("valid", valid);
		emptyPassword = reader.readBoolean("emptyPassword", emptyPassword);
		password = readPasswordStore(reader, "password");
		if (keyAuthentication != null) {
			keyAuthentication.readFrom(reader);
		}
	}
}
