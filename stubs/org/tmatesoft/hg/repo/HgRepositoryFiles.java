/*
 * Stand-in for the Mercurial library's class org.tmatesoft.hg.repo.HgRepositoryFiles, written for
 * NorteRex; the stand-in library hands the work on to the hg program. Names of Mercurial's files in
 * the working copy.
 */
package org.tmatesoft.hg.repo;

public enum HgRepositoryFiles {
	HgIgnore(".hgignore");

	private final String path;

	HgRepositoryFiles(String path) {
		this.path = path;
	}

	/** Relative to the working copy root. */
	public String getPath() {
		return path;
	}
}
