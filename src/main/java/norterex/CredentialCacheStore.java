package norterex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.norterex.transport.askpass.CredentialCache;

/**
 * The user names and passwords entered for remotes, one entry per remote id (the remote's URL), so
 * that a later prompt for the same remote can be answered without asking again. The entries whose
 * login was accepted are kept in credentials.xml, each with its password only where the user chose
 * to store it.
 */
public class CredentialCacheStore implements Persistable {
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

	/**
	 * The stored types of credentials.xml; reading it fills this store.
	 */
	@NotNull
	public StateRegistry createDescriptor() {
		final StateRegistry registry = new StateRegistry();
		registry.register("Credentials", getClass(), () -> this);
		registry.register("CredentialCache", CredentialCache.class, () -> CredentialCache.ofRemote(secureStorage));
		return registry;
	}

	public synchronized void writeTo(@NotNull StateWriter writer) throws StateException {
		final List saved = new ArrayList();
		for (Iterator it = caches.values().iterator(); it.hasNext(); ) {
			final CredentialCache cache = (CredentialCache)it.next();
			if (cache.isSaved()) {
				saved.add(cache);
			}
		}
		writer.writeList("remotes", saved);
	}

	/**
	 * The entries were accepted when they were written, so they answer without asking.
	 */
	public synchronized void readFrom(@NotNull StateReader reader) throws StateException {
		final List loaded = new ArrayList();
		reader.readList("remotes", loaded);
		for (Iterator it = loaded.iterator(); it.hasNext(); ) {
			final CredentialCache cache = (CredentialCache)it.next();
			cache.setSaved(true);
			put(cache);
		}
	}
}
