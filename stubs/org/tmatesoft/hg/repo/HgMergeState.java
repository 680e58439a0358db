/*
 * Stand-in for the Mercurial library's class org.tmatesoft.hg.repo.HgMergeState, written for NorteRex;
 * the stand-in library hands the work on to the hg program (`hg resolve -l`, `hg parents`).
 */
package org.tmatesoft.hg.repo;

import java.util.ArrayList;
import java.util.List;

import org.tmatesoft.hg.core.HgInvalidControlFileException;
import org.tmatesoft.hg.core.Nodeid;
import org.tmatesoft.hg.util.Path;

public class HgMergeState {
	private final HgRepository repo;
	private boolean merging;
	private List<Entry> entries;

	HgMergeState(HgRepository repo) {
		this.repo = repo;
	}

	/** Reads the working copy parents and the files of an ongoing merge. */
	public void refresh() throws HgInvalidControlFileException {
		merging = !((Nodeid) repo.getWorkingCopyParents().second()).isNull();
		List<Entry> read = new ArrayList<Entry>();
		// Each line: U (unresolved) or R (resolved), P/D for path conflicts and driver-resolved files, a space, the file.
		for (String line : repo.hg("resolve", "-l").split("\n")) {
			if (line.length() > 2) {
				char state = line.charAt(0);
				read.add(new Entry(state == 'U' || state == 'P' ? Kind.Unresolved : Kind.Resolved, Path.create(line.substring(2))));
			}
		}
		entries = read;
	}

	/** True while the working copy has a second parent. */
	public boolean isMerging() {
		load();
		return merging;
	}

	/** The files of the ongoing merge, resolved or not. */
	public List<Entry> getConflicts() {
		load();
		return entries;
	}

	private void load() {
		if (entries == null) {
			refresh();
		}
	}

	public enum Kind {
		Resolved, Unresolved
	}

	public static class Entry {
		private final Kind state;
		private final Path file;

		Entry(Kind state, Path file) {
			this.state = state;
			this.file = file;
		}

		public Kind getState() {
			return state;
		}

		/** The file in the working copy. */
		public Path getActualFile() {
			return file;
		}
	}
}
