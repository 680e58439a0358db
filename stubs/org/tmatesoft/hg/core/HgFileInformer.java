/*
 * Stand-in for the Mercurial library's class org.tmatesoft.hg.core.HgFileInformer, written for
 * NorteRex; the stand-in library hands the work on to the hg program (`hg manifest`). Tells whether a
 * file is in a changeset and which file revision it has there.
 */
package org.tmatesoft.hg.core;

import java.util.Map;

import org.tmatesoft.hg.internal.HgProcess;
import org.tmatesoft.hg.repo.HgRepository;
import org.tmatesoft.hg.util.Path;

public class HgFileInformer {
	private final HgRepository repo;
	private Nodeid changeset;
	private Map<String, String> manifest;
	private Nodeid fileRevision;

	public HgFileInformer(HgRepository repo) {
		this.repo = repo;
	}

	/** The changeset to look into; the working copy's first parent when none is given. */
	public HgFileInformer changeset(Nodeid nodeid) {
		if (!(changeset == null ? nodeid == null : changeset.equals(nodeid))) {
			manifest = null;
		}
		changeset = nodeid;
		return this;
	}

	public boolean checkExists(Path file) throws HgInvalidControlFileException {
		return check(file);
	}

	/** Looks the file up; true when the changeset holds it. */
	public boolean check(Path file) throws HgInvalidControlFileException {
		if (manifest == null) {
			manifest = HgProcess.manifest(null, repo.getWorkingDir(), changeset != null ? changeset.toString() : ".");
		}
		String hex = manifest.get(file.toString());
		Nodeid at = changeset != null ? changeset : (Nodeid) repo.getWorkingCopyParents().first();
		fileRevision = hex != null ? Nodeid.fileRevision(hex, file, at) : null;
		return fileRevision != null;
	}

	/** The file revision found by the last check, null when the file was not there. */
	public Nodeid getFileRevision() {
		return fileRevision;
	}
}
