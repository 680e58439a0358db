/*
 * Stand-in for the Mercurial library's class org.tmatesoft.hg.repo.HgDataFile, written for NorteRex;
 * the stand-in library hands the work on to the hg program. The history (file revisions) of one file.
 */
package org.tmatesoft.hg.repo;

import org.tmatesoft.hg.core.HgInvalidControlFileException;
import org.tmatesoft.hg.core.Nodeid;
import org.tmatesoft.hg.util.Path;

public class HgDataFile {
	private final HgRepository repo;
	private final Path file;

	HgDataFile(HgRepository repo, Path file) {
		this.repo = repo;
		this.file = file;
	}

	/** True when the file has history in the repository. */
	public boolean exists() {
		return !repo.hg("log", "-r", "first(filelog('" + quote(file.toString()) + "'))", "-T", "x").isEmpty();
	}

	/** True when nodeid is one of the file's revisions. */
	public boolean isKnown(Nodeid nodeid) throws HgInvalidControlFileException {
		if (!exists()) {
			return false;
		}
		String[] lines = repo.hg("debugindex", "--debug", "--", file.toString()).split("\n");
		int column = java.util.Arrays.asList(lines[0].trim().split("\\s+")).indexOf("nodeid");
		for (int i = 1; i < lines.length; i++) {
			String[] fields = lines[i].trim().split("\\s+");
			if (column >= 0 && column < fields.length && fields[column].equals(nodeid.toString())) {
				return true;
			}
		}
		return false;
	}

	private static String quote(String text) {
		return text.replace("\\", "\\\\").replace("'", "\\'");
	}
}
