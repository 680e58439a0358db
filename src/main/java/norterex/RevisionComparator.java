/*
 * Orders commit nodes by their changesets: ObjectUtils.compareNullable decides first, and only on
 * a tie with both changesets present do local revision numbers decide, so 7 comes before 12.
 */
package norterex;

import java.util.Comparator;

class RevisionComparator implements Comparator {

	public int compareRevisions(CommitNode n1, CommitNode n2) {
		ChangesetInfo2 c1 = (ChangesetInfo2) n1.getRef();
		ChangesetInfo2 c2 = (ChangesetInfo2) n2.getRef();
		int cmp = ObjectUtils.compareNullable(c1, c2);
		return cmp == 0 && c1 != null && c2 != null ? ObjectUtils.compare((long) c1.getRevision(), (long) c2.getRevision()) : cmp;
	}

	public int compare(Object o1, Object o2) {
		return compareRevisions((CommitNode) o1, (CommitNode) o2);
	}
}
