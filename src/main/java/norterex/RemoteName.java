/*
 * Holds a remote's short name; sameName compares any two providers by their short names.
 */
package norterex;

import org.eclipse.jgit.util.CompareUtils;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nullable;

/**
 * implements a remote name
 * @see Remote
 */
public class RemoteName implements RemoteNameProvider {

	/**
	 * Identical references, including two nulls, match and a single null does not; otherwise
	 * CompareUtils.areEqual decides, so RemoteName("origin") matches a RemoteEntry named origin.
	 */
	@Contract("null, null -> true")
	public static boolean sameName(@Nullable final RemoteNameProvider a, @Nullable final RemoteNameProvider b) {
		if (a == b) {
			return true;
		} else if (a == null || b == null) {
			return false;
		} else {
			return CompareUtils.areEqual(a.getShortName(), b.getShortName());
		}
	}

	private final String name;

	public RemoteName(final String name) {
		this.name = name;
	}

	public String getShortName() {
		return name;
	}
}
