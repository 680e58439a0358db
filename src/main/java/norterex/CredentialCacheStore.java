package norterex;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.norterex.transport.askpass.CredentialCache;

/**
 * The user names and passwords entered for remotes, one entry per remote id (the remote's URL), so
 * that a later prompt for the same remote can be answered without asking again.
 */
public class CredentialCacheStore {
	@NotNull
	private final SecureStorage secureStorage;
	private final Map caches = new HashMap();

	public CredentialCacheStore(@NotNull SecureStorage secureStorage) {
		this.secureStorage = secureStorage;
	}

	@Nullable
	public synchronized CredentialCache get(@NotNull String remoteId) {
		return (CredentialCache)caches.get(remoteId);
	}

	/**
	 * Replaces an entry of the same remote id.
	 */
	public synchronized void put(@NotNull CredentialCache cache) {
		caches.put(cache.getRemoteId(), cache);
	}

	@NotNull
	public SecureStorage getSecureStorage() {
		return secureStorage;
	}
}
