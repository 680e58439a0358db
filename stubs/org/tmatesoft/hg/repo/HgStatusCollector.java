/*
 * Stand-in for the Mercurial library's class org.tmatesoft.hg.repo.HgStatusCollector, written for
 * NorteRex; the stand-in library hands the work on to the hg program (`hg status --change`). The
 * files one changeset changed against its first parent.
 */
package org.tmatesoft.hg.repo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.tmatesoft.hg.core.HgInvalidControlFileException;
import org.tmatesoft.hg.core.Nodeid;
import org.tmatesoft.hg.util.Path;

public class HgStatusCollector {
	private final HgRepository repo;

	public HgStatusCollector(HgRepository repo) {
		this.repo = repo;
	}

	/** Fills the record with the changes of the changeset. */
	public void change(int revision, Record record) throws HgInvalidControlFileException {
		String output = repo.hg("status", "-C", "--change", "rev(" + revision + ")");
		Path last = null;
		for (String line : output.split("\n")) {
			if (line.startsWith("  ") && last != null) {
				record.added.remove(last);
				record.copied.put(last, Path.create(line.substring(2)));
			} else if (line.length() > 2) {
				last = Path.create(line.substring(2));
				char state = line.charAt(0);
				(state == 'M' ? record.modified : state == 'A' ? record.added : record.removed).add(last);
			}
		}
		Map<String, String> files = repo.getManifest().files(revision);
		List<Path> changed = new ArrayList<Path>(record.modified);
		changed.addAll(record.added);
		changed.addAll(record.copied.keySet());
		for (Path file : changed) {
			String hex = files.get(file.toString());
			if (hex != null) {
				record.fileRevisions.put(file, Nodeid.fromAscii(hex));
			}
		}
	}

	public static class Record {
		private final List<Path> modified = new ArrayList<Path>();
		private final List<Path> added = new ArrayList<Path>();
		private final List<Path> removed = new ArrayList<Path>();
		private final Map<Path, Path> copied = new LinkedHashMap<Path, Path>();
		private final Map<Path, Nodeid> fileRevisions = new LinkedHashMap<Path, Nodeid>();

		public Record() {
		}

		public List<Path> getModified() {
			return modified;
		}

		/** Added files that are not copies. */
		public List<Path> getAdded() {
			return added;
		}

		public List<Path> getRemoved() {
			return removed;
		}

		/** Copied file to its source. */
		public Map<Path, Path> getCopied() {
			return copied;
		}

		/** The file's revision in the changeset; null for a file it did not change or does not hold. */
		public Nodeid nodeidAfterChange(Path file) {
			return fileRevisions.get(file);
		}
	}
}
