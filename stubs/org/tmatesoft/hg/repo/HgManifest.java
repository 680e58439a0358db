/*
 * Stand-in for the Mercurial library's class org.tmatesoft.hg.repo.HgManifest, written for NorteRex;
 * the stand-in library hands the work on to the hg program (`hg manifest --debug`, `hg log`).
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

	/**
	 * For each of the changesets, the changeset that brought the file's revision in it (the last
	 * one at or before it that changed the file), as the file's log lists it; a changeset without
	 * the file has no entry.
	 */
	public Map<Integer, Nodeid> getFileRevisions(Path file, int[] revisions) throws HgInvalidControlFileException {
		Map<Integer, Nodeid> result = new HashMap<Integer, Nodeid>();
		for (int revision : revisions) {
			if (files(revision).get(file.toString()) != null) {
				String hex = repo.hg("log", "-r", "last(::rev(" + revision + ") and file('path:" + file + "'))", "--template", "{node}").trim();
				if (hex.length() == 40) {
					result.put(revision, Nodeid.fromAscii(hex));
				}
			}
		}
		return result;
	}

	/** File name to file revision (hex) in the changeset. */
	Map<String, String> files(int revision) throws HgInvalidControlFileException {
		return HgProcess.manifest(repo.log(), repo.getWorkingDir(), "rev(" + revision + ")");
	}
}
