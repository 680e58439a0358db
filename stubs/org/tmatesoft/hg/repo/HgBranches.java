/*
 * Stand-in for the Mercurial library's class org.tmatesoft.hg.repo.HgBranches, written for NorteRex;
 * the stand-in library hands the work on to the hg program (the head() revset of `hg log`).
 */
package org.tmatesoft.hg.repo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.tmatesoft.hg.core.HgInvalidControlFileException;
import org.tmatesoft.hg.core.Nodeid;

public class HgBranches {
	private final HgRepository repo;
	private final Map<String, BranchInfo> branches = new LinkedHashMap<String, BranchInfo>();

	HgBranches(HgRepository repo) throws HgInvalidControlFileException {
		this.repo = repo;
		String output = repo.hg("log", "-r", "reverse(head())", "-T",
				"{branch}\\x00{node}\\x00{ifcontains('close', extras, '1', '0')}\\n");
		for (String line : output.split("\n")) {
			String[] fields = line.split("\u0000");
			if (fields.length < 3) {
				continue;
			}
			BranchInfo info = branches.get(fields[0]);
			if (info == null) {
				info = new BranchInfo(fields[0]);
				branches.put(fields[0], info);
			}
			Nodeid head = Nodeid.fromAscii(fields[1]);
			info.heads.add(head);
			if (fields[2].equals("1")) {
				info.closedHeads.add(head);
			}
		}
	}

	public List<BranchInfo> getAllBranches() {
		return new ArrayList<BranchInfo>(branches.values());
	}

	/** Null for a branch the repository does not know. */
	public BranchInfo getBranch(String name) {
		return branches.get(name);
	}

	/**
	 * Has hg bring its branch cache files under .hg/cache up to date: listing the branches writes
	 * them only when they are stale, and takes no repository lock, whose files the log windows
	 * would see as changes to reload for.
	 */
	public void writeCache() throws java.io.IOException {
		try {
			repo.hg("branches");
		} catch (HgInvalidControlFileException e) {
			throw new java.io.IOException(e.getMessage(), e);
		}
	}

	public static class BranchInfo {
		private final String name;
		private final List<Nodeid> heads = new ArrayList<Nodeid>();
		private final List<Nodeid> closedHeads = new ArrayList<Nodeid>();

		BranchInfo(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		/** Newest first, closed heads included. */
		public List<Nodeid> getHeads() {
			return heads;
		}

		/** True when every head of the branch is closed. */
		public boolean isClosed() {
			return closedHeads.size() == heads.size();
		}

		public boolean isClosed(Nodeid head) {
			return closedHeads.contains(head);
		}
	}
}
