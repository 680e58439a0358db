/*
 * Stand-in for the Mercurial library's class org.tmatesoft.hg.core.HgCatCommand, written for
 * NorteRex; the stand-in library hands the work on to the hg program (`hg cat`).
 */
package org.tmatesoft.hg.core;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.tmatesoft.hg.internal.HgProcess;
import org.tmatesoft.hg.repo.HgRepository;
import org.tmatesoft.hg.util.ByteChannel;
import org.tmatesoft.hg.util.CancelSupport;
import org.tmatesoft.hg.util.CancelledException;
import org.tmatesoft.hg.util.Path;

public class HgCatCommand {
	private final HgRepository repo;
	private Path file;
	private Nodeid revision;
	private CancelSupport cancel;

	public HgCatCommand(HgRepository repo) {
		this.repo = repo;
	}

	public HgCatCommand file(Path file) {
		this.file = file;
		return this;
	}

	/**
	 * The changeset to read the file at, or a file revision from HgFileInformer, which names its
	 * file and changeset itself.
	 */
	public HgCatCommand revision(Nodeid nodeid) {
		this.revision = nodeid;
		return this;
	}

	public HgCatCommand set(CancelSupport cancel) {
		this.cancel = cancel;
		return this;
	}

	public void execute(ByteChannel sink) throws HgException, IOException, CancelledException {
		Path target = revision != null && revision.file != null ? revision.file : file;
		// A node id that HgFileInformer did not produce is taken as a changeset here, unlike the
		// library, where revision() selects a file revision from the manifest and changeset()
		// selects a changeset.
		Nodeid changeset = revision != null && revision.changeset != null ? revision.changeset : revision;
		if (target == null || changeset == null) {
			throw new HgInvalidRevisionException("No file revision to read", null);
		}
		Process process = HgProcess.start(null, repo.getWorkingDir(),
				Arrays.asList("cat", "-r", changeset.toString(), "--", "path:" + target));
		try {
			InputStream in = process.getInputStream();
			byte[] chunk = new byte[8192];
			int n;
			while (true) {
				if (cancel != null) {
					cancel.checkCancelled();
				}
				if ((n = in.read(chunk)) < 0) {
					break;
				}
				ByteBuffer buffer = ByteBuffer.wrap(chunk, 0, n);
				while (buffer.hasRemaining() && sink.write(buffer) > 0) {
				}
			}
			String err = new String(process.getErrorStream().readAllBytes(), StandardCharsets.UTF_8).trim();
			if (process.waitFor() != 0) {
				throw new HgInvalidFileException("hg cat " + target + " failed: " + err, null);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new CancelledException();
		} finally {
			process.destroy();
		}
	}
}
