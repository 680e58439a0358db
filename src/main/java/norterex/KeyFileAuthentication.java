/*
 * SSH authentication by key file, holding an optional key file and a password store for its
 * passphrase that is created on first use. Every passphrase access first passes the current store
 * through ensurePasswordStore and keeps the result, so a store exists before it is used. writeTo
 * and readFrom persist both, under the keys file and passphrase.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KeyFileAuthentication extends com.miratra.dvcs.transport.ssh.SshAuthentication {
	public static KeyFileAuthentication create(@NotNull SecureStorage context) {
		// Starts with no key file; hasFile returns false until setFile or readFrom supplies one.
		return new KeyFileAuthentication(context, null);
	}

	public static KeyFileAuthentication create(@NotNull SecureStorage context, @Nullable File file) {
		return new KeyFileAuthentication(context, file);
	}

	private KeyFileAuthentication(@NotNull SecureStorage context, @Nullable File file) {
		super(context);
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public boolean isKeyAvailable() {
		passphrase = ensurePasswordStore(passphrase);
		// Reports the store's isLocked state; isAuthenticated below reports its isEncrypted state.
		return passphrase.isLocked();
	}

	public boolean isAuthenticated() {
		passphrase = ensurePasswordStore(passphrase);
		return passphrase.isEncrypted();
	}

	public boolean hasFile() {
		return file != null;
	}

	public String readPassphrase(@NotNull PasswordUi key) throws PasswordAccessCancelledException {
		passphrase = ensurePasswordStore(passphrase);
		return passphrase.getPassword(key);
	}

	public void storePassphrase(@Nullable String passphrase, boolean store, @NotNull PasswordUi key)
	        throws PasswordAccessCancelledException {
		// The field is assigned only after setPassword returns, so if the cancel exception is
		// thrown the field still refers to its previous store.
		PasswordStore ret = ensurePasswordStore(this.passphrase);
		ret.setPassword(passphrase, store, key);
		this.passphrase = ret;
	}

	public boolean isSameFile(@Nullable File file) {
		return ObjectUtils.equals(file, this.file);
	}

	public void writeTo(@NotNull StateWriter writer) {
		if (writer == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		StateHelper.write(writer, "file", file);
		writePasswordStore(writer, "passphrase", passphrase);
	}

	public void readFrom(@NotNull StateReader reader) throws StateException {
		if (reader == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		file = StateHelper.read(reader, "file", file);
		// The passphrase store is replaced outright by whatever readPasswordStore returns.
		passphrase = readPasswordStore(reader, "passphrase");
	}

	private File file;

	private PasswordStore passphrase;
}
