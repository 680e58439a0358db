/*
 * Stand-in for the Mercurial library's class org.tmatesoft.hg.repo.Revlog, written for NorteRex; the
 * stand-in library hands the work on to the hg program. A list of revisions, each with a local
 * revision number and a node id.
 */
package org.tmatesoft.hg.repo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tmatesoft.hg.core.HgInvalidControlFileException;
import org.tmatesoft.hg.core.Nodeid;

public abstract class Revlog {
	final HgRepository repo;

	Revlog(HgRepository repo) {
		this.repo = repo;
	}

	/** Node ids of all revisions, indexed by local revision number. */
	abstract List<Nodeid> nodes() throws HgInvalidControlFileException;

	/** Local revision numbers of all node ids, read once by init. */
	public class RevisionMap {
		private final Map<Nodeid, Integer> revisions = new HashMap<Nodeid, Integer>();

		public RevisionMap init() throws HgInvalidControlFileException {
			revisions.clear();
			List<Nodeid> nodes = nodes();
			for (int i = 0; i < nodes.size(); i++) {
				revisions.put(nodes.get(i), i);
			}
			return this;
		}

		/** Integer.MIN_VALUE for a node id this revlog does not hold. */
		public int localRevision(Nodeid nodeid) {
			Integer revision = revisions.get(nodeid);
			return revision != null ? revision : Integer.MIN_VALUE;
		}
	}
}
