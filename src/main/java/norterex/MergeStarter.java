/*
 * Opens the conflict solver for a git file in conflict by enqueuing a repository command. That
 * command writes index stages 1 to 3 of the file's path into three temporary files. It wraps them
 * as a ConflictInput, hands them to the solver's mergeConflicts and returns the ShellConsumer it
 * gets back. Failures while reading the stages and failures while opening the solver are each
 * wrapped in a BaseAppException that names the file.
 */
package norterex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;
import org.jetbrains.annotations.NotNull;

/**
 * Opens the conflict solver for a file in conflict: base, left and right are the file's index
 * stages 1 (common ancestor), 2 (ours) and 3 (theirs); the working file receives the result. The
 * stages are read on the task queue.
 */
final class MergeStarter {

	private MergeStarter() {
	}

	static void start(@NotNull final FileSource source, @NotNull TaskQueue queue, @NotNull final ComparatorListener solver) {
		queue.enqueue(new RepositoryCommand() {
			public ShellConsumer execute(@NotNull Object repository, @NotNull ProgressReporter progressReporter,
			                             @NotNull CancelCheck cancelCheck, @NotNull ProgressMonitor progressMonitor) throws BaseAppException {
				File[] stages;
				try {
					stages = readStages(source);
				} catch (IOException e) {
					throw new BaseAppException(e, "The conflicting versions of " + source.getPath().getDisplayName() + " could not be read.");
				}
				try {
					return solver.mergeConflicts(source, new StageConflict(source, stages), progressMonitor);
				} catch (IOException e) {
					throw new BaseAppException(e, "The conflict solver could not be opened for " + source.getPath().getDisplayName() + ".");
				}
			}
		});
	}

	/**
	 * Stage 1, 2 and 3 of the file in temporary files; a stage the index does not hold stays an
	 * empty file.
	 */
	@NotNull
	private static File[] readStages(@NotNull FileSource source) throws IOException {
		File[] stages = new File[3];
		for (int i = 0; i < stages.length; i++) {
			stages[i] = TempFiles.create("conflict", "", source.getPath().getName());
		}
		// The repository is found from the source's working tree directory. It is closed in the
		// finally block, so a failure while copying a stage does not leave it open.
		Repository repository = new FileRepositoryBuilder().setWorkTree(source.getRepository().getDirectory()).build();
		try {
			DirCache index = repository.readDirCache();
			String path = source.getPath().getPathString();
			// findEntry gives the position of the path's first entry, or a negative value when the
			// path is absent, so the loop is skipped. Entries of one path are adjacent, so the
			// loop stops at the first entry with a different path.
			for (int position = index.findEntry(path); position >= 0 && position < index.getEntryCount(); position++) {
				DirCacheEntry entry = index.getEntry(position);
				if (!entry.getPathString().equals(path)) {
					break;
				}
				int stage = entry.getStage();
				// Stage 0 is skipped. Stage n goes to stages[n - 1]; for example, stage 3 (theirs)
				// is written to stages[2].
				if (stage >= 1 && stage <= 3) {
					OutputStream output = new FileOutputStream(stages[stage - 1]);
					try {
						repository.open(entry.getObjectId()).copyTo(output);
					} finally {
						output.close();
					}
				}
			}
		} finally {
			repository.close();
		}
		return stages;
	}

	/**
	 * Exposes stages[0], stages[1] and stages[2] as the base, left and right contents, in the
	 * order readStages filled them.
	 */
	private static final class StageConflict implements ConflictInput {
		private final FileSource source;
		private final File[] stages;

		StageConflict(@NotNull FileSource source, @NotNull File[] stages) {
			this.source = source;
			this.stages = stages;
		}

		public File getBaseContent() {
			return stages[0];
		}

		public String getBaseName() {
			return "Base";
		}

		public File getLeftContent() {
			return stages[1];
		}

		public String getLeftName() {
			return "Ours";
		}

		public File getRightContent() {
			return stages[2];
		}

		public File getMergeFile() {
			return source.getDirectory();
		}

		public String getMergeName() {
			return source.getPath().getDisplayName() + " (Working Tree)";
		}

		public FileSource getFileSource() {
			return source;
		}
	}
}
