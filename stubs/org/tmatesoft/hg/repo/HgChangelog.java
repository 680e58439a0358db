/*
 * Stand-in for the Mercurial library's class org.tmatesoft.hg.repo.HgChangelog, written for NorteRex;
 * the stand-in library hands the work on to the hg program (`hg log`).
 */
package org.tmatesoft.hg.repo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.tmatesoft.hg.core.HgInvalidControlFileException;
import org.tmatesoft.hg.core.HgInvalidRevisionException;
import org.tmatesoft.hg.core.Nodeid;
import org.tmatesoft.hg.internal.HgProcess;

public class HgChangelog extends Revlog {

	HgChangelog(HgRepository repo) {
		super(repo);
	}

	@Override
	List<Nodeid> nodes() throws HgInvalidControlFileException {
		List<Nodeid> nodes = new ArrayList<Nodeid>();
		for (String line : repo.hg("log", "-r", "all()", "-T", "{node}\\n").split("\n")) {
			if (!line.isEmpty()) {
				nodes.add(Nodeid.fromAscii(line));
			}
		}
		return nodes;
	}

	public Nodeid getRevision(int revision) throws HgInvalidRevisionException, HgInvalidControlFileException {
		if (revision < 0) {
			throw new HgInvalidRevisionException("No revision " + revision, null);
		}
		String node = repo.hg("log", "-r", "rev(" + revision + ")", "-T", "{node}").trim();
		if (node.isEmpty()) {
			throw new HgInvalidRevisionException("No revision " + revision, null);
		}
		return Nodeid.fromAscii(node);
	}

	/** The tip's local revision; -1 for an empty repository. */
	public int getLastRevision() throws HgInvalidControlFileException {
		return Integer.parseInt(repo.hg("log", "-r", "tip", "-T", "{rev}").trim());
	}

	public int getLocalRevision(Nodeid nodeid) throws HgInvalidRevisionException, HgInvalidControlFileException {
		String revision = repo.hg("log", "-r", "id(" + nodeid + ")", "-T", "{rev}").trim();
		if (revision.isEmpty()) {
			throw new HgInvalidRevisionException("Unknown changeset " + nodeid, null);
		}
		return Integer.parseInt(revision);
	}

	public int getRevisionIndex(Nodeid nodeid) throws HgInvalidRevisionException, HgInvalidControlFileException {
		return getLocalRevision(nodeid);
	}

	public boolean isKnown(Nodeid nodeid) throws HgInvalidControlFileException {
		return !repo.hg("log", "-r", "id(" + nodeid + ")", "-T", "{rev}").trim().isEmpty();
	}

	/** The changesets from start to end, both included. */
	public List<RawChangeset> range(int start, int end) throws HgInvalidRevisionException, HgInvalidControlFileException {
		if (start < 0 || end < 0) {
			throw new HgInvalidRevisionException("No revisions " + start + ":" + end, null);
		}
		String output = repo.hg("log", "-r", start + ":" + end, "-T", HgProcess.LOG_TEMPLATE);
		List<RawChangeset> result = new ArrayList<RawChangeset>();
		for (String[] fields : HgProcess.changesets(output)) {
			result.add(new RawChangeset(fields));
		}
		return result;
	}

	/**
	 * This stub keeps only the date, branch and comment of a changeset; the library's RawChangeset
	 * also gives the user, the manifest revision and the changed files.
	 */
	public static final class RawChangeset {
		private final Date date;
		private final String branch;
		private final String comment;

		RawChangeset(String[] fields) {
			date = new Date(Long.parseLong(fields[2].split(" ")[0]) * 1000L);
			branch = fields[3];
			comment = fields[7];
		}

		public Date date() {
			return date;
		}

		public String branch() {
			return branch;
		}

		public String comment() {
			return comment;
		}
	}
}
