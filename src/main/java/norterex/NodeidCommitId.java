/*
 * Wraps a Mercurial Nodeid as a Label2. Equals, hashCode and the text all delegate to the wrapped
 * id, so wrappers of equal ids act as one key in hash maps and sets.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.hg.core.Nodeid;

final class NodeidCommitId implements Label2 {

	private final Nodeid nodeid;

	NodeidCommitId(@NotNull final Nodeid nodeid) {
		assert nodeid != null;
		this.nodeid = nodeid;
	}

	@Override
	public int hashCode() {
		return nodeid.hashCode();
	}

	@Override
	public boolean equals(final Object o) {
		// Null or an object of any other class gives false.
		if (o == null || o.getClass() != getClass()) {
			return false;
		}
		final NodeidCommitId p = (NodeidCommitId) o;
		return nodeid.equals(p.nodeid);
	}

	@Override
	public String toString() {
		return getText();
	}

	/**
	 * The full 40-character hex node id.
	 */
	public String getText() {
		return nodeid.toString();
	}

	public Nodeid getNodeid() {
		return nodeid;
	}
}
