/*
 * Stand-in for the Mercurial library's interface org.tmatesoft.hg.repo.HgStatusInspector, written for
 * NorteRex; the stand-in library hands the work on to the hg program (`hg status`) and reports each
 * file's status here.
 */
package org.tmatesoft.hg.repo;

import org.tmatesoft.hg.util.Path;

public interface HgStatusInspector {
	void modified(Path file);

	void added(Path file);

	/** The file was added as a copy of source. */
	void copied(Path source, Path file);

	void removed(Path file);

	void clean(Path file);

	void missing(Path file);

	void unknown(Path file);

	void ignored(Path file);

	/** The file's status cannot be told. */
	void invalid(Path file, Exception reason);
}
