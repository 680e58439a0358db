/*
 * Stand-in for the Mercurial library's class org.tmatesoft.hg.repo.HgManifest, written for NorteRex;
 * the stand-in library hands the work on to the hg program (`hg manifest --debug`).
 */
package org.tmatesoft.hg.repo;

import java.util.HashMap;
import java.util.Map;

import org.tmatesoft.hg.core.HgInvalidControlFileException;
import org.tmatesoft.hg.core.Nodeid;
import org.tmatesoft.hg.internal.HgProcess;
import org.tmatesoft.hg.util.Path;

public class HgManifest {
	private final HgRepository repo;

	HgManifest(HgRepository repo) {
		this.repo = repo;
	}

	/** The file's revision in each of the changesets; a changeset without the file has no entry. */
	public Map<Integer, Nodeid> getFileRevisions(Path file, int[] revisions) throws HgInvalidControlFileException {
		Map<Integer, Nodeid> result = new HashMap<Integer, Nodeid>();
		for (int revision : revisions) {
			String hex = files(revision).get(file.toString());
			if (hex != null) {
				result.put(revision, Nodeid.fromAscii(hex));
			}
		}
		return result;
	}

	/** File name to file revision (hex) in the changeset. */
	Map<String, String> files(int revision) throws HgInvalidControlFileException {
		return HgProcess.manifest(repo.log(), repo.getWorkingDir(), "rev(" + revision + ")");
	}
}
