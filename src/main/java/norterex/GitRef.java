/*
 * Models a git reference by its full name and derives, once in the constructor, its short name,
 * its name without a remote prefix and its remote name. Static factories build names in the heads,
 * remotes and tags namespaces. fromName and fromId map HEAD to the shared HEAD instance, which
 * toIdOrNull and toId detect by identity to return ResolvedId.HEAD without calling the resolver.
 * Other refs are resolved through RefResolver by full name. Equality and hashing use the full and
 * short names.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reference to a commit in a git repository.
 *
 * Git has these kinds of references:
 *
 * - HEAD: special symbolic reference, always points to the currently checked-out branch.
 * - refs/heads/&lt;name&gt;: reference to a local branch
 * - refs/remotes/&lt;repoName&gt;/&lt;refName&gt;: reference to a remote branch
 *     - refs/remotes/&lt;repoName&gt;/HEAD: special symbolic reference, always points to remote HEAD
 * - refs/tags/&lt;name&gt;: reference to a tag
 */
public final class GitRef implements TextSource2, RefItem {

	public static final GitRef HEAD = new GitRef("HEAD");
	public static final GitRef MASTER = new GitRef("refs/heads/master");

	/**
	 * Returns a new list sorted by short name and leaves the input collection unchanged.
	 */
	public static List<GitRef> sortRefs(final Collection<? extends GitRef> l) {
		final List<GitRef> result = new ArrayList<GitRef>(l);
		Collections.sort(result, new RefNameComparator());
		return result;
	}

	@NotNull
	public static GitRef fromName(@NotNull final String name) {
		final GitRef result;
		if ("HEAD".equals(name)) {
			result = HEAD;
		} else {
			result = new GitRef(name);
		}
		assert result != null;
		return result;
	}

	@NotNull
	public static GitRef fromBranch(@NotNull final String branchName) {
		final GitRef result = new GitRef("refs/heads/" + branchName);
		assert result != null;
		return result;
	}

	@NotNull
	public static GitRef fromRemote(@NotNull final String remoteName,
	                                @NotNull final String refName) {
		final GitRef result = new GitRef("refs/remotes/" + remoteName + "/" + refName);
		assert result != null;
		return result;
	}

	@NotNull
	public static GitRef fromTag(@NotNull final String tagName) {
		final GitRef result = new GitRef("refs/tags/" + tagName);
		assert result != null;
		return result;
	}

	/**
	 * Returns null for a null ref or when resolution throws, whereas toId wraps that same failure
	 * in a CgRuntimeException.
	 */
	@Nullable
	public static ResolvedId toIdOrNull(final GitRef ref) {
		if (ref == null) {
			return null;
		}
		if (ref == HEAD) {
			return ResolvedId.HEAD;
		}
		try {
			return RefResolver.forRef(ref.fullName).resolve();
		} catch (WrappedDcommitException e) {
			// git could not resolve the reference
			return null;
		}
	}

	@NotNull
	public static ResolvedId toId(@NotNull final GitRef ref) {
		if (ref == HEAD) {
			final ResolvedId result = ResolvedId.HEAD;
			if (result != null) {
				return result;
			}
		} else {
			final ResolvedId result;
			try {
				result = RefResolver.forRef(ref.fullName).resolve();
			} catch (WrappedDcommitException e) {
				// git could not resolve the reference
				throw new CgRuntimeException(e);
			}
			if (result != null) {
				return result;
			}
		}

		throw new IllegalStateException();
	}

	@Nullable
	public static GitRef fromIdOrNull(final ResolvedId id) {
		if (id == null) {
			return null;
		}
		return fromId(id);
	}

	@NotNull
	public static GitRef fromId(@NotNull final ResolvedId id) {
		if (id == ResolvedId.HEAD) {
			final GitRef result = HEAD;
			if (result != null) {
				return result;
			}
		} else {
			final GitRef result = new GitRef(id.getRef().getName());
			if (result != null) {
				return result;
			}
		}

		throw new IllegalStateException();
	}

	public static boolean isStandardRefName(@NotNull final String name) {
		final GitRef ref = new GitRef(name);
		return ref.isHead() || ref.isBranchOrRemote() || ref.isTag();
	}

	@NotNull
	private final String fullName;

	@NotNull
	private final String shortName;

	@NotNull
	private final String localName;

	@Nullable
	private final String remote;

	private GitRef(@NotNull final String fullName) {
		assert fullName != null;

		this.fullName = fullName;

		// The namespace is stripped to form the short name. The specific prefixes are tested
		// before the generic "refs/" so that "refs/heads/x" gives "x" rather than "heads/x", and a
		// name outside refs/, such as "HEAD", keeps its whole text.
		String namespace = "";

		if (fullName.startsWith("refs/heads/")) {
			namespace = "refs/heads/";
		} else if (fullName.startsWith("refs/remotes/")) {
			namespace = "refs/remotes/";
		} else if (fullName.startsWith("refs/tags/")) {
			namespace = "refs/tags/";
		} else if (fullName.startsWith("refs/")) {
			namespace = "refs/";
		}

		this.shortName = fullName.substring(namespace.length());

		// For remote refs the first segment of the short name is the remote. Example:
		// "refs/remotes/origin/feature/x" gives the short name "origin/feature/x", a slash at
		// index 6, the remote "origin" and the local name "feature/x". With no slash, or a slash
		// at index 0, remote stays null and the local name equals the short name.
		String remote = null;
		if (this.fullName.startsWith("refs/remotes/")) {
			final int slash = shortName.indexOf("/");
			if (slash > 0) {
				remote = shortName.substring(0, slash);
				namespace = namespace + remote + "/";
			}
		}
		this.remote = remote;
		this.localName = fullName.substring(namespace.length());
	}

	@NotNull
	public String getText() {
		final String result;
		// A remote ref whose remote could not be split off, such as "refs/remotes/foo", is shown
		// by its full name; every other ref is shown by its short name.
		if (isRemote() && remote == null) {
			result = fullName;
		} else {
			result = shortName;
		}
		assert result != null;
		return result;
	}

	@Override
	public int hashCode() {
		// shortName is derived from fullName, so hashing on both stays consistent with equals.
		return 31 * fullName.hashCode() + shortName.hashCode();
	}

	@Override
	public boolean equals(final Object o) {
		if (o == null || o.getClass() != this.getClass()) {
			return false;
		}
		final GitRef oo = (GitRef) o;
		return fullName.equals(oo.fullName) &&
			shortName.equals(oo.shortName);
	}

	@Override
	public String toString() {
		final StringBuilder b = new StringBuilder();
		b.append("CgCommitRef");
		b.append('[');
		b.append(fullName);
		b.append(']');
		return b.toString();
	}

	/**
	 * The ref's full name (e.g., refs/heads/master).
	 */
	@NotNull
	public String getFullName() {
		final String result = fullName;
		assert result != null;
		return result;
	}

	/**
	 * The ref's short name (e.g., master).
	 */
	@NotNull
	public String getShortName() {
		final String result = shortName;
		assert result != null;
		return result;
	}

	/**
	 * For remote refs (e.g., refs/remotes/origin/master): the name without the remote prefix
	 * (e.g., master).
	 *
	 * For other refs: same as the short name.
	 */
	@NotNull
	public String getLeafName() {
		final String result = localName;
		assert result != null;
		return result;
	}

	/**
	 * For remote refs (e.g., refs/remotes/origin/master): the remote name (e.g., origin).
	 * For non-remote refs: null
	 */
	@Nullable
	public RemoteName getRemote() {
		return remote != null ? new RemoteName(remote) : null;
	}

	public boolean isBranch() {
		return fullName.startsWith("refs/heads/");
	}

	/**
	 * Local branches and HEAD; the graph draws them as local labels.
	 */
	public boolean isLocal() {
		return isBranch() || isHead();
	}

	@NotNull
	public String getDisplayName() {
		return getShortName();
	}

	public boolean isRemote() {
		return fullName.startsWith("refs/remotes/");
	}

	public boolean isTag() {
		return fullName.startsWith("refs/tags/");
	}

	public boolean isHead() {
		// Compares by name, so it also holds for a ref named HEAD that is not the shared instance.
		return fullName.equals(HEAD.fullName);
	}

	public boolean isBranchOrRemote() {
		return isBranch() || isRemote();
	}

	/**
	 * True for remote HEAD refs such as "refs/remotes/origin/HEAD".
	 */
	public boolean isRemoteHead() {
		return isRemote() && shortName.endsWith("/HEAD");
	}

	public boolean isOther() {
		// True for names outside all of the other groups, including generic refs/ names such as
		// "refs/notes/x".
		return !isHead() && !isBranchOrRemote() && !isTag();
	}
}
