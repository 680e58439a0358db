/*
 * Remote that is never local: asRemote returns itself and asLocal throws CgRuntimeException. It
 * carries an optional RefSpecWrapper and uses its name as the short name.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

public final class RemoteEntry extends Remote implements RemoteNameProvider, CommandSpec {

	@Nullable
	final private RefSpecWrapper config;

	public RemoteEntry(final String name, final ResourceLocation url, @Nullable final RefSpecWrapper config) {
		super(name, url);
		this.config = config;
	}

	@Override
	public boolean isLocal() {
		return false;
	}

	@Override
	public RemoteEntry asRemote() {
		return this;
	}

	@Override
	public LocalEntry asLocal() {
		throw new CgRuntimeException();
	}

	public String getShortName() {
		return getName();
	}

	@Nullable
	public RefSpecWrapper getConfig() {
		return config;
	}

	/**
	 * True only for the exact, case-sensitive name "origin".
	 */
	public boolean isOrigin() {
		return "origin".equals(getName());
	}
}
