package norterex;

/**
 * A remote that is a repository on this machine rather than a configured network remote.
 */
public final class LocalEntry extends Remote {

	public LocalEntry(final String name, final ResourceLocation url) {
		super(name, url);
	}

	@Override
	public boolean isLocal() {
		return true;
	}

	@Override
	public RemoteEntry asRemote() {
		// Always throws, so check isLocal first.
		throw new CgRuntimeException();
	}

	@Override
	public LocalEntry asLocal() {
		return this;
	}
}
