/*
 * Stand-in for the Mercurial library's class org.tmatesoft.hg.repo.HgDirstate, written for NorteRex;
 * the stand-in library hands the work on to the hg program (`hg debugstate`). The files the working
 * copy tracks.
 */
package org.tmatesoft.hg.repo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.tmatesoft.hg.core.HgInvalidControlFileException;
import org.tmatesoft.hg.util.Path;

public class HgDirstate {
	// State, mode, size, mtime ("set"/"unset" with --nodates, padded to 19 characters), file name.
	private static final Pattern LINE = Pattern.compile("^([nmar]) +(\\S+) +(-?\\d+) (\\S+)");

	private final List<EntryKind> kinds = new ArrayList<EntryKind>();
	private final List<Record> records = new ArrayList<Record>();
	private final Set<Path> tracked = new HashSet<Path>();

	HgDirstate(HgRepository repo) throws HgInvalidControlFileException {
		for (String line : repo.hg("debugstate", "--nodates").split("\n")) {
			Matcher m = LINE.matcher(line);
			if (!m.find()) {
				continue; // "copy: a -> b" lines
			}
			int start = Math.max(m.end(4) + 1, m.start(4) + 20);
			if (start > line.length()) {
				continue;
			}
			EntryKind kind = EntryKind.of(line.charAt(0));
			Path name = Path.create(line.substring(start));
			kinds.add(kind);
			records.add(new Record(name));
			if (kind != EntryKind.Removed) {
				tracked.add(name);
			}
		}
	}

	/** Hands every entry to the inspector until it returns false. */
	public void walk(Inspector inspector) {
		for (int i = 0; i < records.size(); i++) {
			if (!inspector.next(kinds.get(i), records.get(i))) {
				return;
			}
		}
	}

	/** True for a file the working copy tracks and does not remove. */
	boolean tracks(Path file) {
		return tracked.contains(file);
	}

	public enum EntryKind {
		Normal, Added, Removed, Merged;

		static EntryKind of(char state) {
			return state == 'a' ? Added : state == 'r' ? Removed : state == 'm' ? Merged : Normal;
		}
	}

	public static class Record {
		private final Path name;

		Record(Path name) {
			this.name = name;
		}

		public Path name() {
			return name;
		}
	}

	public interface Inspector {
		boolean next(EntryKind kind, Record entry);
	}
}
