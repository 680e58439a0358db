/*
 * Stand-in for the Mercurial library's class org.tmatesoft.hg.core.HgLogCommand, written for NorteRex;
 * the stand-in library hands the work on to the hg program (`hg log`).
 */
package org.tmatesoft.hg.core;

import java.util.ArrayList;
import java.util.List;

import org.tmatesoft.hg.internal.HgProcess;
import org.tmatesoft.hg.repo.HgRepository;

public class HgLogCommand {
	private final HgRepository repo;
	private Nodeid changeset;

	public HgLogCommand(HgRepository repo) {
		this.repo = repo;
	}

	/** Limits the log to the one changeset. */
	public HgLogCommand changeset(Nodeid nodeid) {
		changeset = nodeid;
		return this;
	}

	public List<HgChangeset> execute() throws HgException {
		String revisions = changeset != null ? "id(" + changeset + ")" : "reverse(all())";
		String output = HgProcess.run(null, repo.getWorkingDir(), "log", "-r", revisions, "-T", HgProcess.LOG_TEMPLATE);
		List<HgChangeset> result = new ArrayList<HgChangeset>();
		for (String[] fields : HgProcess.changesets(output)) {
			result.add(new HgChangeset(fields));
		}
		return result;
	}
}
