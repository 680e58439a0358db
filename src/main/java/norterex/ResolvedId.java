package norterex;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectIdRef;
import org.eclipse.jgit.lib.Ref;
import org.jetbrains.annotations.NotNull;

/**
 * A reference as git resolved it. HEAD is a shared instance, so it can be tested by identity.
 */
public final class ResolvedId {

	public static final ResolvedId HEAD = new ResolvedId(new ObjectIdRef.Unpeeled(Ref.Storage.LOOSE, Constants.HEAD, null));

	@NotNull
	private final Ref ref;

	public ResolvedId(@NotNull Ref ref) {
		this.ref = ref;
	}

	@NotNull
	public Ref getRef() {
		return ref;
	}

	@Override
	public String toString() {
		return ref.getName();
	}
}
