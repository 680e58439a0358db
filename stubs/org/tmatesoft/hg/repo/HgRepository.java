/*
 * Stand-in for the Mercurial library's class org.tmatesoft.hg.repo.HgRepository, written for
 * NorteRex; the stand-in library hands the work on to the hg program, run in the working copy.
 */
package org.tmatesoft.hg.repo;

import java.io.File;

import org.tmatesoft.hg.core.HgInvalidControlFileException;
import org.tmatesoft.hg.core.Nodeid;
import org.tmatesoft.hg.core.SessionContext;
import org.tmatesoft.hg.internal.HgProcess;
import org.tmatesoft.hg.util.LogFacility;
import org.tmatesoft.hg.util.Pair;
import org.tmatesoft.hg.util.Path;

public final class HgRepository {
	private final File workingDir;
	private final boolean valid;
	private final SessionContext context;
	private HgChangelog changelog;
	private HgIgnore ignore;

	HgRepository(File workingDir, boolean valid, SessionContext context) {
		this.workingDir = workingDir;
		this.valid = valid;
		this.context = context;
	}

	public boolean isInvalid() {
		return !valid;
	}

	public File getWorkingDir() {
		return workingDir;
	}

	/** The working copy root. */
	public String getLocation() {
		return workingDir.getPath();
	}

	public HgChangelog getChangelog() {
		if (changelog == null) {
			changelog = new HgChangelog(this);
		}
		return changelog;
	}

	public HgManifest getManifest() {
		return new HgManifest(this);
	}

	/** The named branches with their heads, as they are now. */
	public HgBranches getBranches() throws HgInvalidControlFileException {
		return new HgBranches(this);
	}

	/** The tags, as they are now. */
	public HgTags getTags() throws HgInvalidControlFileException {
		return new HgTags(this);
	}

	/** Read when first asked, or on refresh. */
	public HgMergeState getMergeState() {
		return new HgMergeState(this);
	}

	public HgRepoConfig getConfiguration() {
		return new HgRepoConfig(this);
	}

	public HgDataFile getFileNode(Path file) {
		return new HgDataFile(this, file);
	}

	public HgIgnore getIgnore() {
		if (ignore == null) {
			ignore = new HgIgnore(this);
		}
		return ignore;
	}

	/** Both parents of the working copy; Nodeid.NULL where there is none. */
	public Pair<Nodeid, Nodeid> getWorkingCopyParents() throws HgInvalidControlFileException {
		String[] lines = hg("parents", "-T", "{node}\\n").split("\n");
		Nodeid first = lines.length > 0 && !lines[0].isEmpty() ? Nodeid.fromAscii(lines[0]) : Nodeid.NULL;
		Nodeid second = lines.length > 1 ? Nodeid.fromAscii(lines[1]) : Nodeid.NULL;
		return new Pair<Nodeid, Nodeid>(first, second);
	}

	public String getWorkingCopyBranchName() throws HgInvalidControlFileException {
		return hg("branch").trim();
	}

	/** Standard output of hg run in the working copy; a failure throws. */
	String hg(String... args) throws HgInvalidControlFileException {
		return HgProcess.run(log(), workingDir, args);
	}

	/** Runs hg in the working copy; the exit code is left to the caller. */
	HgProcess exec(String... args) throws HgInvalidControlFileException {
		return HgProcess.exec(log(), workingDir, args);
	}

	LogFacility log() {
		return context != null ? context.getLog() : null;
	}
}
