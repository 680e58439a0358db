/*
 * Wraps a JGit RefSpec built from a source, a destination and a force flag. create, parse and
 * empty all go through the private constructor, which assembles the "[+]src:dst" text and rejects
 * a source that starts with '+' or contains ':'. parse first lets JGit split the text, then
 * rebuilds it through the same constructor.
 */
package norterex;

import org.eclipse.jgit.transport.RefSpec;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RefSpecWrapper {

	public static RefSpecWrapper empty() {
		try {
			return new RefSpecWrapper("", "", false);
		} catch (final BaseAppException e) {
			// An empty source can never trip the source check, so this branch is not expected to
			// run.
			throw new CgRuntimeException();
		}
	}

	public static RefSpecWrapper create(final String source,
	                                    final String destination,
	                                    final boolean force) throws BaseAppException {
		return new RefSpecWrapper(source, destination, force);
	}

	/**
	 * "[+]&lt;src&gt;:&lt;dst&gt;"
	 *
	 * @see org.eclipse.jgit.transport.RefSpec
	 */
	public static RefSpecWrapper parse(final String refSpec) throws BaseAppException {
		final RefSpec spec;
		try {
			spec = new RefSpec(refSpec);
		} catch (final Exception e) {
			throw new BaseAppException(e);
		}
		return new RefSpecWrapper(spec.getSource(), spec.getDestination(), spec.isForceUpdate());
	}

	@NotNull
	private final RefSpec spec;

	/**
	 * Builds "[+]" + src + ":" + dst;
	 * src must neither start with '+' nor contain ':'.
	 */
	private RefSpecWrapper(@Nullable final String src,
	                       @Nullable final String dst,
	                       final boolean forceUpdate) throws BaseAppException {
		// create JGit RefSpec from arguments
		final StringBuilder sb = new StringBuilder();
		if (forceUpdate) {
			sb.append('+');
		}
		// A null source or destination is left out of the spec text; a destination adds the ':'
		// separator.
		if (src != null) {
			if (src.startsWith("+") || src.contains(":")) {
				throw new BaseAppException("Invalid source.");
			}
			sb.append(src);
		}
		if (dst != null) {
			sb.append(':');
			sb.append(dst);
		}
		this.spec = new RefSpec(sb.toString());
	}

	@Override
	public String toString() {
		final StringBuilder b = new StringBuilder();
		b.append("CgRefSpec");
		b.append('[');
		b.append(this.spec);
		b.append(']');
		return b.toString();
	}

	@NotNull
	public String getSource() {
		final String result = spec.getSource();
		assert result != null;
		return result;
	}

	@Nullable
	public TextSource2 getSourceRef() {
		final String source = spec.getSource();
		if (source == null) {
			return null;
		} else if (GitRef.isStandardRefName(source)) {
			return GitRef.fromName(source);
		} else if (CommitIds.isValidId(source)) {
			return new TextSourceAdapter(CommitIds.parse(source));
		} else {
			return null;
		}
	}

	public String asString() {
		return spec.toString();
	}

	public GitRef expand(final GitRef ref) {
		final String expanded = spec.expandFromSource(ref.getFullName()).getDestination();
		return GitRef.fromName(expanded);
	}
}
