package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The ref labels of a Git log row: one pair per ref the graph attached to the row's commit, local
 * branches and HEAD first-only, remote branches second-only, tags third-only.
 */
final class CommitRefLanes implements LaneProvider {

	public List getLanes(CommitRow row) {
		if (row == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		List lanes = new ArrayList();
		if (!(row.getCommit() instanceof CommitNode)) {
			return lanes;
		}

		for (Iterator it = ((CommitNode) row.getCommit()).getChildren().iterator(); it.hasNext();) {
			GitRef ref = ((RefEntry) it.next()).getRef();
			if (ref == null) {
				continue;
			}
			String name = ref.getShortName();
			if (ref.isRemote()) {
				lanes.add(new RefPair(null, null, ref, name, null, null));
			} else if (ref.isTag()) {
				lanes.add(new RefPair(null, null, null, null, ref, name));
			} else {
				lanes.add(new RefPair(ref, name));
			}
		}
		return lanes;
	}
}
