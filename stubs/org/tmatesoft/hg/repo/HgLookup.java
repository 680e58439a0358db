/*
 * Stand-in for the Mercurial library's class org.tmatesoft.hg.repo.HgLookup, written for NorteRex;
 * the stand-in library hands the work on to the hg program. Finds the repository a directory is in.
 */
package org.tmatesoft.hg.repo;

import java.io.File;

import org.tmatesoft.hg.core.HgInvalidFileException;
import org.tmatesoft.hg.core.SessionContext;

public class HgLookup {
	private final SessionContext context;

	public HgLookup(SessionContext context) {
		this.context = context;
	}

	/**
	 * The repository whose working copy holds dir: the nearest directory upwards with a .hg
	 * directory. When there is none, an invalid repository for dir.
	 */
	public HgRepository detect(File dir) throws HgInvalidFileException {
		if (dir == null || !dir.isDirectory()) {
			throw new HgInvalidFileException("Not a directory: " + dir, null);
		}
		File root = dir.getAbsoluteFile();
		while (root != null && !new File(root, ".hg").isDirectory()) {
			root = root.getParentFile();
		}
		if (root == null) {
			return new HgRepository(dir, false, context);
		}
		File hg = new File(root, ".hg");
		boolean valid = new File(hg, "requires").isFile() || new File(hg, "00changelog.i").isFile();
		return new HgRepository(root.equals(dir.getAbsoluteFile()) ? dir : root, valid, context);
	}
}
