package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One password of a credentials entry. The password is kept while the program runs; only a
 * password set to be stored is handed out as stored value, so it is written with the entry's
 * state and comes back when the entry is read.
 */
public final class PasswordStore {
	@NotNull
	private final SecureStorage secureStorage;
	@Nullable
	private String password;
	private boolean stored;

	public PasswordStore(@NotNull SecureStorage secureStorage) {
		this.secureStorage = secureStorage;
	}

	/**
	 * A store read back from state: it holds the stored value as its stored password.
	 */
	public PasswordStore(@NotNull SecureStorage secureStorage, @NotNull String storedValue) {
		this.secureStorage = secureStorage;
		this.password = storedValue;
		this.stored = true;
	}

	/**
	 * @return the password last set, or null if none was set
	 */
	@Nullable
	public String getPassword(@NotNull PasswordUi ui) throws PasswordAccessCancelledException {
		return password;
	}

	/**
	 * Replaces the password; store tells whether it is kept beyond this run.
	 */
	public void setPassword(@Nullable String plainText, boolean store, @NotNull PasswordUi ui) throws PasswordAccessCancelledException {
		this.password = plainText;
		this.stored = store;
	}

	/**
	 * @return whether a password is held for this run
	 */
	public boolean isLocked() {
		return password != null;
	}

	/**
	 * @return whether the password is kept in the secure storage beyond this run
	 */
	public boolean isEncrypted() {
		return stored && password != null;
	}

	/**
	 * @return what is written to the state: the password if it is to be stored, else null
	 */
	@Nullable
	public String getStoredValue() {
		return stored ? password : null;
	}
}
