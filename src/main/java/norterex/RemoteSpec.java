/*
 * Holds a ref together with its optional remote entry, fetch ref, push ref and force flag, all
 * fixed at construction.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RemoteSpec implements Referable {
	@NotNull
	private final GitRef ref;
	@Nullable
	private final RemoteEntry remote;
	@Nullable
	private final GitRef fetchRef;
	@Nullable
	private final GitRef pushRef;
	/**
	 * Boxed, so it can hold null besides true and false.
	 */
	@Nullable
	private final Boolean forced;

	public RemoteSpec(@NotNull final GitRef ref, @Nullable final RemoteEntry remote, @Nullable final GitRef fetchRef, @Nullable final GitRef pushRef, @Nullable final Boolean forced) {
		this.ref = ref;
		this.remote = remote;
		this.fetchRef = fetchRef;
		this.pushRef = pushRef;
		this.forced = forced;
	}

	@NotNull
	public GitRef getRef() {
		return ref;
	}

	@Nullable
	@Override
	public GitRef getReference() {
		return fetchRef;
	}

	@Nullable
	public RemoteEntry getRemote() {
		return remote;
	}

	@Nullable
	public GitRef getPushRef() {
		return pushRef;
	}

	@Nullable
	public Boolean getForced() {
		return forced;
	}
}
