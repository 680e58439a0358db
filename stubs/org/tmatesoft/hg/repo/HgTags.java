/*
 * Stand-in for the Mercurial library's class org.tmatesoft.hg.repo.HgTags, written for NorteRex; the
 * stand-in library hands the work on to the hg program (`hg tags`).
 */
package org.tmatesoft.hg.repo;

import java.util.LinkedHashMap;
import java.util.Map;

import org.tmatesoft.hg.core.HgInvalidControlFileException;
import org.tmatesoft.hg.core.Nodeid;

public class HgTags {
	private final Map<String, TagInfo> tags = new LinkedHashMap<String, TagInfo>();

	HgTags(HgRepository repo) throws HgInvalidControlFileException {
		for (String line : repo.hg("tags", "-T", "{tag}\\x00{node}\\x00{type}\\n").split("\n")) {
			String[] fields = line.split("\u0000", -1);
			// "tip" is hg's name for the newest changeset, not a tag anybody set.
			if (fields.length < 3 || fields[0].equals("tip")) {
				continue;
			}
			tags.put(fields[0], new TagInfo(fields[0], Nodeid.fromAscii(fields[1]), fields[2].equals("local")));
		}
	}

	/** Tags by name; removed tags are not among them. */
	public Map<String, TagInfo> getActiveTags() {
		return tags;
	}

	public static class TagInfo {
		private final String name;
		private final Nodeid revision;
		private final boolean local;

		TagInfo(String name, Nodeid revision, boolean local) {
			this.name = name;
			this.revision = revision;
			this.local = local;
		}

		public String name() {
			return name;
		}

		/** The tagged changeset. */
		public Nodeid revision() {
			return revision;
		}

		public boolean isLocal() {
			return local;
		}
	}
}
