/*
 * Holds the revision graph of one repository path and rebuilds it on demand. load fills a fresh
 * LogData with branch heads, the head and, for the root path, a window of recent changesets, then
 * swaps it in under the instance lock. refreshHeads chooses the heads that may be walked and
 * resets the resume point. forEachRevision then walks history downward from that point, with
 * LoadBatchCallback recording where each pass stopped.
 */
package norterex;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;
import org.tmatesoft.hg.core.HgException;
import org.tmatesoft.hg.core.Nodeid;
import org.tmatesoft.hg.repo.HgBranches;
import org.tmatesoft.hg.repo.HgChangelog;
import org.tmatesoft.hg.repo.HgRepository;

public final class HgLogCache extends AbstractGraphBuilder {

	private static final Logger3 log = LoggerFactory.getLogger("norterex.hg.log");
	/**
	 * The currently published state; load replaces it as a whole, and other access happens under
	 * the instance lock.
	 */
	LogData state;

	public HgLogCache(FileSource pathID) {
		super(pathID);
		state = new LogData(pathID.getPath());
	}

	public synchronized LogModel createSource() {
		return state;
	}

	protected void applyToState(CommitNode node, LogModel state) {
		((LogData) state).changesetCache.applyLabels(node);
	}

	public synchronized Object run(Task2 task) {
		if (task == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			Object result = this.execute(task, state);
			if (result == null) {
				throw new IllegalStateException("@NotNull method must not return null");
			} else {
				return result;
			}
		}
	}

	@SneakyThrows
	public void load(NodeExpander expander, RepoContext repository, ProgressReporter monitor, CancelCheck monitor1) {
		if (expander == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			MercurialRepo repo = repository.getRepo();
			final FilePath pathID = getNodeStore();
			// The new state is filled on the side and published only at the end, so a load that
			// throws leaves the previous state in place.
			LogData state = new LogData(pathID);
			state.changesetCache.reload(repo);
			state.branches = BranchCache.fromRepository(repo);
			state.pendingNodes.clear();
			state.nodeMap.clear();
			state.refRegistry.clear();

			HgRepository rawRepo = repo.getRepo();
			try {
				state.filter = new BranchName(rawRepo.getWorkingCopyBranchName());

				Diagnostics.debug("Display progress (e.g. 'updating branch cache')");
				HgBranches walker = rawRepo.getBranches();
				walker.writeCache();
				Iterator ref = walker.getAllBranches().iterator();

				while (ref.hasNext()) {
					HgBranches.BranchInfo callback = (HgBranches.BranchInfo) ref.next();
					String node = callback.getName();
					BranchName resultListener = new BranchName(node);
					BranchRef origin = new BranchRef(resultListener);
					Iterator i$1 = callback.getHeads().iterator();

					while (i$1.hasNext()) {
						Nodeid label = (Nodeid) i$1.next();
						Label2 label1 = (Label2) Assertions.notNull(CommitIds2.fromNodeid(label));
						// Every head of every branch is registered under its BranchRef and given a
						// graph node.
						state.refRegistry.add(origin, label1);
						this.getOrCreateNode(label1, null, state);
					}
				}

				HistoryWalker2 ref1 = repository.createHistory();
				state.head = repo.requireHead();
				// For the root path the head is taken as is. For a subpath, the first changeset
				// the walk visits from the head becomes the head.
				if (pathID.isRoot()) {
					this.getOrCreateNode(state.head, null, state);
					ref = state.refRegistry.getRefs().iterator();

					while (ref.hasNext()) {
						BranchRef callback1 = (BranchRef) ref.next();
						Iterator resultListener1 = state.refRegistry.valuesOf(callback1).iterator();

						while (resultListener1.hasNext()) {
							Label2 node1 = (Label2) resultListener1.next();
							this.getOrCreateNode(node1, null, state);
						}
					}
				} else {
					ResultHolder ref2 = new ResultHolder();
					ref1.walkHistory(repo.toLocalRevision(state.head), 0, pathID, new BranchLoadCallback(this, state, ref2), state.changesetCache, ProgressReporter.NONE, CancelCheck.NONE);
					state.head = (Label2) ref2.get();
					// No visited changeset means the path does not occur in history below the
					// head.
					if (state.head == null) {
						throw new BaseAppException("Directory \'" + pathID.getPath() + "\' not found in repository.");
					}
				}

				HgChangelog ref5 = repository.getRepo().getRepo().getChangelog();
				// Starts at the head's revision index and raises it to the highest index among the
				// selected commits, skipping unknown ones with a warning; e.g. head 500 and a
				// selected commit 720 give 720.
				int callback2 = ref5.getRevisionIndex(CommitIds2.toNodeid(state.head));
				Iterator resultListener2 = expander.expand(state).iterator();

				while (resultListener2.hasNext()) {
					Label2 node2 = (Label2) resultListener2.next();
					Nodeid id = CommitIds2.toNodeid(node2);
					if (ref5.isKnown(id)) {
						callback2 = Math.max(callback2, ref5.getRevisionIndex(id));
					} else {
						log.warn("Changeset \'" + node2 + "\' could not be found; probably the changeset had been rolled back.");
					}
				}

				// Only the root path preloads; with a highest index of 720 the walk spans 720 down
				// to -280, and that lower bound is passed to the walker unchanged.
				if (pathID.isRoot()) {
					// load the most recent 1000 revisions below the highest requested one
					ref1.walkHistory(callback2, callback2 - 1000, pathID, new ChangesetLoadCallback(this, state), state.changesetCache, monitor, monitor1);
				}
			} catch (HgException e1) {
				throw new BaseAppException(e1);
			} catch (IOException e2) {
				throw new BaseAppException(e2);
			}

			// Publishing under the lock lets forEachRevision and LoadBatchCallback see the swap by
			// comparing state references.
			synchronized (this) {
				this.state = state;
			}
		}
	}

	/**
	 * Returns false and changes nothing when every given head is already allowed and no update is
	 * forced. Otherwise it rebuilds the allowed set from the given commits for the root path, or
	 * from every registered branch head for a subpath, and clears the resume point.
	 */
	public synchronized boolean refreshHeads(Collection heads, boolean update) {
		List commits = CommitNode.commitsOf(heads);
		if (state.allowed != null && state.allowed.containsAll(commits) && !update) {
			return false;
		} else {
			state.allowed = new HashSet();
			if (this.getNodeStore().isRoot()) {
				state.allowed.addAll(commits);
			} else {
				Iterator i$ = state.refRegistry.getRefs().iterator();

				while (i$.hasNext()) {
					BranchRef ref = (BranchRef) i$.next();
					Iterator i$1 = state.refRegistry.valuesOf(ref).iterator();

					while (i$1.hasNext()) {
						Label2 head = (Label2) i$1.next();
						state.allowed.add(head);
					}
				}
			}

			state.lastRevision = null;
			return true;
		}
	}

	/**
	 * Walks downward from the saved resume point, or else from the highest local revision among
	 * allowed heads (heads at 12 and 30 start at 30). Does nothing before refreshHeads has run or
	 * when the start is below zero.
	 */
	public void forEachRevision(RepoContext repository, RevisionVisitor visitor) {
		boolean[] finished = new boolean[]{false};
		HistoryWalker2 version = repository.createHistory();
		MercurialRepo repo = repository.getRepo();
		LogData state;
		Integer revision;
		HgRefTracker changesetCache;
		// State and start point are read under the lock, but the walk runs outside it;
		// LoadBatchCallback rechecks the state for each changeset.
		synchronized (this) {
			state = this.state;
			if (state.allowed == null) {
				return;
			}

			revision = state.lastRevision;
			if (revision == null) {
				int i = 0;
				Iterator i$ = state.allowed.iterator();

				while (i$.hasNext()) {
					Label2 head = (Label2) i$.next();
					i = Math.max(i, repo.toLocalRevision(head));
				}

				revision = Integer.valueOf(i);
			}

			changesetCache = state.changesetCache;
			state.lastRevision = revision;
		}

		if (revision.intValue() < 0) {
			return;
		}

		version.walkHistory(revision.intValue(), 0, this.getNodeStore(), new LoadBatchCallback(this, state, finished, visitor), changesetCache, ProgressReporter.NONE, CancelCheck.NONE);
	}

	protected void configureNode(CommitNode node, GraphSource source) {
		this.applyToState(node, (LogModel) source);
	}
}
