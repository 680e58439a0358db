/*
 * Base for a named remote with a URL: subclasses decide isLocal and the asRemote and asLocal
 * conversions, and isRemote is always the negation of isLocal.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public abstract class Remote {
	@NotNull
	private final ResourceLocation url;
	@NotNull
	private final String name;

	public abstract boolean isLocal();
	public abstract RemoteEntry asRemote();
	public abstract LocalEntry asLocal();

	protected Remote(@NotNull final String name, @NotNull final ResourceLocation url) {
		this.name = name;
		this.url = url;
	}

	@Override
	public final String toString() {
		// A remote named origin with URL u prints as [origin(url=u)].
		return "[" + name + "(url=" + url + ")]";
	}

	public final boolean isRemote() {
		return !isLocal();
	}

	public final String getName() {
		return name;
	}

	public final ResourceLocation getUrl() {
		return url;
	}
}
