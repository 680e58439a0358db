/*
 * Stand-in for the Mercurial library's class org.tmatesoft.hg.repo.HgWorkingCopyStatusCollector,
 * written for NorteRex; the stand-in library hands the work on to the hg program (`hg status`).
 * Reports the status of the working copy files a FileIterator supplies.
 */
package org.tmatesoft.hg.repo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.tmatesoft.hg.core.HgInvalidControlFileException;
import org.tmatesoft.hg.util.FileIterator;
import org.tmatesoft.hg.util.Path;

public class HgWorkingCopyStatusCollector {
	private final HgRepository repo;
	private final FileIterator files;
	private HgDirstate dirstate;

	public HgWorkingCopyStatusCollector(HgRepository repo, FileIterator files) {
		this.repo = repo;
		this.files = files;
	}

	public HgDirstate getDirstate() throws HgInvalidControlFileException {
		if (dirstate == null) {
			dirstate = new HgDirstate(repo);
		}
		return dirstate;
	}

	/**
	 * Reports each file of the iterator once, as it is compared with the changeset baseRevision, or
	 * with the working copy's first parent when baseRevision is negative.
	 */
	public void walk(int baseRevision, HgStatusInspector inspector) throws IOException, HgInvalidControlFileException {
		String output = baseRevision < 0
				? repo.hg("status", "-marduC")
				: repo.hg("status", "-marduC", "--rev", "rev(" + baseRevision + ")");
		// Clean and ignored files are not listed: a file hg leaves out is clean when tracked, else ignored.
		Map<Path, Character> states = new HashMap<Path, Character>();
		Map<Path, Path> sources = new HashMap<Path, Path>();
		Path last = null;
		for (String line : output.split("\n")) {
			if (line.startsWith("  ") && last != null) {
				sources.put(last, Path.create(line.substring(2)));
			} else if (line.length() > 2) {
				last = Path.create(line.substring(2));
				states.put(last, line.charAt(0));
			}
		}
		HgDirstate tracked = getDirstate();
		files.reset();
		while (files.hasNext()) {
			files.next();
			Path file = files.name();
			Character state = states.get(file);
			if (state == null) {
				if (tracked.tracks(file)) {
					inspector.clean(file);
				} else if (files.file() != null && files.file().exists()) {
					inspector.ignored(file);
				} else {
					inspector.invalid(file, new FileNotFoundException(file.toString()));
				}
			} else if (state == 'M') {
				inspector.modified(file);
			} else if (state == 'A') {
				if (sources.containsKey(file)) {
					inspector.copied(sources.get(file), file);
				} else {
					inspector.added(file);
				}
			} else if (state == 'R') {
				inspector.removed(file);
			} else if (state == '!') {
				inspector.missing(file);
			} else {
				inspector.unknown(file);
			}
		}
	}
}
