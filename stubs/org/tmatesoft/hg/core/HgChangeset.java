/*
 * Stand-in for the Mercurial library's class org.tmatesoft.hg.core.HgChangeset, written for NorteRex;
 * the stand-in library hands the work on to the hg program. One changeset as `hg log` reports it.
 */
package org.tmatesoft.hg.core;

import java.util.Date;

public class HgChangeset {
	private final int revision;
	private final Nodeid nodeid;
	private final Date date;
	private final String branch;
	private final String user;
	private final Nodeid firstParent;
	private final Nodeid secondParent;
	private final String comments;

	HgChangeset(String[] fields) {
		revision = Integer.parseInt(fields[0]);
		nodeid = Nodeid.fromAscii(fields[1]);
		date = new Date(Long.parseLong(fields[2].split(" ")[0]) * 1000L);
		branch = fields[3];
		user = fields[4];
		firstParent = Nodeid.fromAscii(fields[5]);
		secondParent = Nodeid.fromAscii(fields[6]);
		comments = fields[7];
	}

	public int getRevisionIndex() {
		return revision;
	}

	public Nodeid getNodeid() {
		return nodeid;
	}

	public Date getDate() {
		return date;
	}

	public String getBranch() {
		return branch;
	}

	public String getUser() {
		return user;
	}

	public String getComments() {
		return comments;
	}

	/** The first parent, Nodeid.NULL when there is none. */
	public Nodeid getFirstParentRevision() {
		return firstParent;
	}

	/** The second parent, Nodeid.NULL unless the changeset is a merge. */
	public Nodeid getSecondParentRevision() {
		return secondParent;
	}
}
