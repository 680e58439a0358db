package norterex;

import org.eclipse.jgit.lib.ObjectIdRef;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.jetbrains.annotations.NotNull;

/**
 * Turns a full ref name into the reference git addresses by it.
 */
public final class RefResolver {

	@NotNull
	public static RefResolver forRef(@NotNull final String fullName) {
		return new RefResolver(fullName);
	}

	@NotNull
	private final String fullName;

	private RefResolver(@NotNull final String fullName) {
		this.fullName = fullName;
	}

	/**
	 * Fails for a name git does not accept as a ref name.
	 */
	@NotNull
	public ResolvedId resolve() throws WrappedDcommitException {
		if (!Repository.isValidRefName(fullName)) {
			throw new WrappedDcommitException("Invalid reference name '" + fullName + "'.");
		}
		return new ResolvedId(new ObjectIdRef.Unpeeled(Ref.Storage.NEW, fullName, null));
	}
}
