/*
 * Each test builds a small two-branch repository with command-line git and finds log rows by their
 * commit message through the log window's row loader. It then runs the repository task for merge,
 * cherry-pick, revert or rebase directly on this thread through run, and asks git itself for the
 * parents, files, status or rebase state left behind. The featureFile argument of makeRepository
 * decides whether feature conflicts with main. With b.txt, feature adds a file that main lacks.
 * With a.txt, feature rewrites the line next to the one that second adds, so merging or rebasing
 * stops. Tests that touch SWT actions first create a display on the current thread.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Merge, cherry-pick, revert and rebase, each run as the log window's actions queue it
 * (the task the action creates, on the selected rows of the log), asserting what git reports
 * afterwards.
 */
class MergeRebaseTest {
	/**
	 * The git binary that every helper call runs; the tests expect it at this path.
	 */
	private static final File GIT = new File("/usr/bin/git");

	@Test
	void mergeTheSelectedBranchAsAMergeCommit(@TempDir File dir) throws Exception {
		final File repo = makeRepository(dir, "b.txt");
		// The source MergeAction takes for the selected row: its local branch.
		final TextSource2 source = MergeAction2.selectMergeSource(row(repo, "on feature"));
		assertEquals("feature", source.getText());
		// "Create Merge-Commit" in MergeConfirmation: no fast-forward, commit.
		run(new MergeOperation(new LocalRepositoryPath(repo), source, false, true, new Sink()));
		// After the merge, main~1 is main's previous tip and feature is unchanged. The trimmed
		// output of each rev-parse pair is two hashes joined by one newline, so the first parent
		// must be main's previous tip and the second parent the feature tip.
		assertEquals(git(repo, "rev-parse", "main~1", "feature"), git(repo, "rev-parse", "HEAD^1", "HEAD^2"));
		assertEquals("b\n", read(repo, "b.txt"));
	}

	@Test
	void mergeOffersAFastForwardOnlyWhenHeadIsBehindTheSelectedCommit(@TempDir File dir) throws Exception {
		final File repo = makeRepository(dir, "b.txt");
		final LocalRepositoryPath path = new LocalRepositoryPath(repo);
		final RefView feature = row(repo, "on feature");
		// A display is created only when none is current on this thread, so a display left by an
		// earlier test is reused.
		if (Display.getCurrent() == null) {
			SwtThread.createDisplay("MergeRebaseTest");
		}
		// What MergeAction queues without confirm; MergeConfirmation offers "Fast-Forward" when true.
		final MergeAction action = new MergeAction(new Selection(path, feature), LogWindowTest.opener(), null, null, false, new Sink());
		final MergeChecker checker = new MergeChecker(action, path, MergeAction2.selectMergeSource(feature), feature.getCommit());
		// main and feature have diverged from first, so HEAD is not behind the selected commit and
		// no fast-forward is offered.
		assertFalse(((MergeConfirmation) checker.execute(LogWindowTest.opener(), ProgressReporter.NONE, CancelCheck.NONE, null)).fastForwardable);
		// Detached at first (main~1), HEAD is an ancestor of feature, and the same checker now
		// reports that a fast-forward is possible.
		git(repo, "checkout", "-q", "main~1");
		assertTrue(((MergeConfirmation) checker.execute(LogWindowTest.opener(), ProgressReporter.NONE, CancelCheck.NONE, null)).fastForwardable);
	}

	@Test
	void aConflictingMergeStopsInTheMergingState(@TempDir File dir) throws Exception {
		final File repo = makeRepository(dir, "a.txt");
		final TextSource2 source = MergeAction2.selectMergeSource(row(repo, "on feature"));
		// With a.txt both branches change the same file, so the merge task throws and leaves the
		// repository mid-merge.
		assertThrows(DetailedAppException.class,
				() -> run(new MergeOperation(new LocalRepositoryPath(repo), source, false, true, new Sink())));
		assertEquals(git(repo, "rev-parse", "feature"), git(repo, "rev-parse", "MERGE_HEAD"));
		// In porcelain status, UU marks a.txt as unmerged with changes on both sides.
		assertEquals("UU a.txt", git(repo, "status", "--porcelain"));
	}

	@Test
	void cherryPickTheSelectedCommitAndCommit(@TempDir File dir) throws Exception {
		final File repo = makeRepository(dir, "b.txt");
		final Label2 picked = row(repo, "on feature").getCommit();
		// "Cherry-Pick & Commit" for one commit.
		run(new CherryPickTask(new LocalRepositoryPath(repo), Collections.singletonList(picked), null, true, new Sink()));
		// The format prints the subject and then the parents. After the pick, main~1 is the old
		// main tip, so the new commit keeps feature's subject and has that tip as its only parent.
		assertEquals("on feature\n" + git(repo, "rev-parse", "main~1"), git(repo, "log", "-1", "--format=%s%n%P"));
		assertEquals("b\n", read(repo, "b.txt"));
	}

	@Test
	void cherryPickAMergeCommitFromTheParentChosenByItsNumber(@TempDir File dir) throws Exception {
		final File repo = makeRepository(dir, "b.txt");
		// main now ends in a real merge commit. Branch other starts at first (main~1~1: the merge,
		// then second, then first), where b.txt does not exist yet.
		git(repo, "merge", "-q", "--no-ff", "-m", "merge feature", "feature");
		git(repo, "checkout", "-q", "-b", "other", "main~1~1");
		// The parents ParentSelectionDialog offers, numbered from 1 as git numbers them.
		final RefView merge = row(repo, "merge feature");
		final List parents = merge.getStashes();
		// The parents are checked against main^1 and main^2, so list index 0 is git's parent 1.
		assertEquals(git(repo, "rev-parse", "main^1"), ((RefView) parents.get(0)).getCommit().getText());
		assertEquals(git(repo, "rev-parse", "main^2"), ((RefView) parents.get(1)).getCommit().getText());
		// With parent 1 as the mainline, the pick applies the difference from second to the merge,
		// which adds b.txt. Since the commit flag is false, the change stays staged, hence "A
		// b.txt".
		run(new CherryPickTask(new LocalRepositoryPath(repo), Collections.singletonList(merge.getCommit()), 1, false, new Sink()));
		assertEquals("A  b.txt", git(repo, "status", "--porcelain"));
	}

	@Test
	void revertTheSelectedCommitIntoTheWorkingTreeWithItsMessage(@TempDir File dir) throws Exception {
		final File repo = makeRepository(dir, "b.txt");
		final Label2 second = row(repo, "second").getCommit();
		final String head = git(repo, "rev-parse", "HEAD");
		run(new ReverseMergeTask(new LocalRepositoryPath(repo), second, null));
		// HEAD must not move: the revert only rewrites the working tree and MERGE_MSG, dropping
		// second's added line from a.txt.
		assertEquals(head, git(repo, "rev-parse", "HEAD"));
		assertEquals("a\n", read(repo, "a.txt"));
		assertEquals("second (reverse-merged from commit " + second.getText() + ")", read(repo, ".git/MERGE_MSG").trim());
	}

	@Test
	void rebaseHeadOntoTheSelectedCommit(@TempDir File dir) throws Exception {
		final File repo = makeRepository(dir, "b.txt");
		// As RebaseAction queues it: HEAD onto the selected commit.
		final Label2 feature = row(repo, "on feature").getCommit();
		// The anonymous RebasePreparation overrides nothing.
		run(new RebaseOperation(new LocalRepositoryPath(repo), new TextSourceAdapter(feature), true, GitRef.HEAD, null, new RebasePreparation() {
		}));
		// main stays checked out, and its tip, the replayed second, now has the feature commit as
		// its parent.
		assertEquals("refs/heads/main", git(repo, "symbolic-ref", "HEAD"));
		assertEquals("second\n" + feature.getText(), git(repo, "log", "-1", "--format=%s%n%P", "main"));
	}

	@Test
	void rebaseTheSelectedBranchOntoHead(@TempDir File dir) throws Exception {
		final File repo = makeRepository(dir, "b.txt");
		// As RebaseToHeadAction queues it: the selected row's branch onto HEAD.
		final GitRef branch = ((RefEntry) row(repo, "on feature").getRefs().get(0)).getRef();
		run(new RebaseOperation(new LocalRepositoryPath(repo), GitRef.HEAD, true, branch, null, new RebasePreparation() {
		}));
		// Rebasing a named branch checks that branch out, so HEAD ends on feature, replayed onto
		// main's tip.
		assertEquals("refs/heads/feature", git(repo, "symbolic-ref", "HEAD"));
		assertEquals("on feature\n" + git(repo, "rev-parse", "main"), git(repo, "log", "-1", "--format=%s%n%P", "feature"));
	}

	@Test
	void aConflictingRebaseIsAbortedBackToWhereItBegan(@TempDir File dir) throws Exception {
		final File repo = makeRepository(dir, "a.txt");
		final String head = git(repo, "rev-parse", "HEAD");
		final LocalRepositoryPath path = stopRebaseOnConflict(repo);
		// git keeps a stopped rebase's state in rebase-merge or rebase-apply, depending on the
		// backend it uses, so either directory counts.
		assertTrue(new File(repo, ".git/rebase-merge").isDirectory() || new File(repo, ".git/rebase-apply").isDirectory());
		run(new RebaseAbortTask(path, null));
		assertEquals("refs/heads/main", git(repo, "symbolic-ref", "HEAD"));
		assertEquals(head, git(repo, "rev-parse", "HEAD"));
		// An empty porcelain status shows that the abort also restored the conflicted a.txt.
		assertEquals("", git(repo, "status", "--porcelain"));
	}

	@Test
	void aStoppedRebaseContinuesOnceTheConflictIsResolved(@TempDir File dir) throws Exception {
		final File repo = makeRepository(dir, "a.txt");
		final LocalRepositoryPath path = stopRebaseOnConflict(repo);
		// The resolution keeps feature's "b" line with second's added line, and staging it marks
		// the conflict as resolved for git.
		write(repo, "a.txt", "b\nsecond\n");
		git(repo, "add", "a.txt");
		// The Branch menu's Continue Rebase as ToolBarActions binds it: enabled only while rebasing;
		// run, it queues its step on the window's task queue, which then runs it.
		final List<Object> queued = new ArrayList<Object>();
		// The proxy records each queued argument instead of running it, so the test runs the task
		// itself.
		final TaskQueue queue = (TaskQueue) Proxy.newProxyInstance(TaskQueue.class.getClassLoader(), new Class<?>[] {TaskQueue.class}, (p, m, a) -> queued.add(a[0]));
		final RebaseStepAction action = new RebaseStepAction(new Selection(path, null), LogWindowTest.opener(), new RepositoryContext2() {
			public TaskQueue getTaskQueue() {
				return queue;
			}

			public ProgressMonitor getProgressMonitor() {
				return null;
			}
		}, "Continue Rebase", RebaseContinueTask::new);
		// The action is enabled because the repository is stopped mid-rebase.
		assertTrue(action.canEnable());
		action.performWithoutEvent();
		// git opens no editor for the stopped commit's message: the program's GIT_EDITOR is cat.
		run((RepositoryTask) queued.remove(0));
		// Once the continue has finished the rebase, the action is disabled again.
		assertFalse(action.canEnable());
		assertEquals("refs/heads/main", git(repo, "symbolic-ref", "HEAD"));
		// The replayed second has feature's tip as its parent and keeps the resolved text.
		assertEquals("second\n" + git(repo, "rev-parse", "feature"), git(repo, "log", "-1", "--format=%s%n%P"));
		assertEquals("b\nsecond\n", read(repo, "a.txt"));
	}

	/**
	 * As RebaseAction queues it: HEAD (main) onto "on feature", which stops on the conflict in a.txt.
	 */
	private static LocalRepositoryPath stopRebaseOnConflict(File repo) throws Exception {
		final LocalRepositoryPath path = new LocalRepositoryPath(repo);
		final Label2 feature = row(repo, "on feature").getCommit();
		// This is the same HEAD-onto-feature rebase as in rebaseHeadOntoTheSelectedCommit, but
		// here the task throws and the rebase state stays on disk.
		assertThrows(DetailedAppException.class, () -> run(new RebaseOperation(path, new TextSourceAdapter(feature), true, GitRef.HEAD, null,
				new RebasePreparation() {
				})));
		return path;
	}

	private static RefView row(File repo, String message) throws Exception {
		// Loads every row for FilePath.ROOT and wraps the first whose trimmed message equals the
		// given text.
		for (Object row : LogWindowTest.loadRows(repo, FilePath.ROOT, "")) {
			if (((CommitRow) row).getMessage().trim().equals(message)) {
				return new CommitRowRef((CommitRow) row);
			}
		}
		// If no row matches, the test fails with the message it looked for.
		throw new AssertionError(message);
	}

	/**
	 * As the window's queue runs a task (RepositoryTaskRequest).
	 */
	private static void run(RepositoryTask task) throws Exception {
		// The task runs synchronously with the null command log and no-op phase callback, progress
		// and cancel, so a failing task's exception reaches the test.
		task.execute(LogWindowTest.opener(), new OperationOptions(CommandLog.NULL_LOG), (source, phase, restore) -> {
		}, ProgressReporter.NONE, CancelCheck.NONE);
	}

	/**
	 * main: first (a.txt), second (changes a.txt); feature from first: on feature, which adds or
	 * changes the given file.
	 */
	private static File makeRepository(File dir, String featureFile) throws Exception {
		final File repo = new File(dir, "repo");
		assertTrue(repo.mkdirs());
		// Naming the first branch main makes refs such as main~1 work whatever git's default
		// branch name is.
		git(repo, "init", "-q", "-b", "main");
		// A local config, as the program's own git runs commit too.
		git(repo, "config", "user.name", "T");
		git(repo, "config", "user.email", "t@x");
		write(repo, "a.txt", "a\n");
		git(repo, "add", "a.txt");
		git(repo, "commit", "-q", "-m", "first");
		// feature branches from first before second exists, so the two branches diverge.
		git(repo, "checkout", "-q", "-b", "feature");
		write(repo, featureFile, "b\n");
		git(repo, "add", featureFile);
		git(repo, "commit", "-q", "-m", "on feature");
		git(repo, "checkout", "-q", "main");
		write(repo, "a.txt", "a\nsecond\n");
		// -a stages the change to the tracked a.txt without a separate add.
		git(repo, "commit", "-q", "-a", "-m", "second");
		return repo;
	}

	private static String read(File repo, String name) throws Exception {
		return new String(Files.readAllBytes(new File(repo, name).toPath()), StandardCharsets.UTF_8);
	}

	private static void write(File repo, String name, String text) throws Exception {
		Files.write(new File(repo, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static String git(File dir, String... args) throws Exception {
		// git's path goes in slot 0, followed by the arguments unchanged.
		final String[] command = new String[args.length + 1];
		command[0] = GIT.getPath();
		System.arraycopy(args, 0, command, 1, args.length);
		// stderr is merged into stdout, so a failure message shows git's errors.
		final Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		// The output is trimmed, so comparisons ignore the final newline while multi-line output
		// keeps its inner newlines.
		final String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
		// A nonzero exit fails the test and reports the arguments and git's output.
		assertEquals(0, process.waitFor(), "git " + Arrays.toString(args) + ": " + out);
		return out;
	}

	/**
	 * The log window's selection of one row.
	 */
	private static final class Selection extends CommitSelection {
		private final RepositoryPath repository;
		private final RefView row;

		Selection(RepositoryPath repository, RefView row) {
			this.repository = repository;
			this.row = row;
		}

		public RepositoryPath getRepository() {
			return repository;
		}

		/**
		 * Every request returns the single row, whatever the all flag is; for a null row the list
		 * holds one null.
		 */
		public List<CommitEntry> getSelectedCommits(boolean all) {
			return Collections.singletonList((CommitEntry) row);
		}

		public List<CommitRefs> getSelectedFiles() {
			return Collections.emptyList();
		}

		public CommitInfo getSelectedCommit() {
			return null;
		}
	}

	/**
	 * An OutputSink whose two getters both return null.
	 */
	private static final class Sink implements OutputSink {
		public DetailsSettings getExecutor() {
			return null;
		}

		public ProgressMonitor getSettings() {
			return null;
		}
	}
}
