/*
 * Stand-in for the Mercurial library's class org.tmatesoft.hg.repo.HgIgnore, written for NorteRex; the
 * stand-in library hands the work on to the hg program (`hg debugignore`).
 */
package org.tmatesoft.hg.repo;

import java.util.HashMap;
import java.util.Map;

import org.tmatesoft.hg.util.Path;

public class HgIgnore {
	private final HgRepository repo;
	private final Map<String, Boolean> answers = new HashMap<String, Boolean>();

	HgIgnore(HgRepository repo) {
		this.repo = repo;
	}

	/** For a file or, with a trailing slash, a directory; the root ("/") is never ignored. */
	public boolean isIgnored(Path path) {
		String name = path.toString();
		while (name.endsWith("/")) {
			name = name.substring(0, name.length() - 1);
		}
		if (name.isEmpty()) {
			return false;
		}
		Boolean ignored = answers.get(name);
		if (ignored == null) {
			// Prints "<name> is ignored" (maybe "... because of containing directory") or "<name> is not ignored".
			String answer = repo.hg("debugignore", "--", name).split("\n")[0];
			ignored = answer.contains(" is ignored");
			answers.put(name, ignored);
		}
		return ignored;
	}
}
