/*
 * For each stash of the repository, collects the working-tree stash commit, its index commit and,
 * when present, its untracked-files commit. load walks three commits from each stash and checks
 * that the working-tree entry has two or three parents. A stash whose entries are incomplete is
 * skipped with a debug message. The entries are indexed by the stash's base commit, and each stash
 * commit is mapped to its NamedCommit. EMPTY is returned when stashes are turned off or the git
 * directory is not a root.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class StashLog
  implements StashQuery, GraphView {
  public static final StashLog EMPTY = new StashLog(new ArrayList(), Collections.emptyMap(), Collections.emptyMap(), Collections.emptySet());
  /**
   * The log.showStashes setting is read first, with log.show-stashes as its default and true when
   * neither is set.
   */
  private static final boolean showStashes = Settings.getBoolean("log.showStashes", Settings.getBoolean("log.show-stashes", true));
  private static final Log LOG = LogFactory.getLog("norterex.log.stash");
  private final List entries;
  private final Map entriesByCommit;
  private final Map stashByCommit;
  private final Set commitIds;

  public static StashLog load(LocalRepository location, OperationRunner2 runner, FilePath gitDir)
    throws BaseAppException
  {
    if (location == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (runner == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if (gitDir == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    if (!showStashes) {
      StashLog empty = EMPTY; if (empty == null) throw new IllegalStateException("@NotNull method must not return null"); return empty;
    }
    if (!gitDir.isRoot()) {
      StashLog empty = EMPTY; if (empty == null) throw new IllegalStateException("@NotNull method must not return null"); return empty;
    }
    List entries = new ArrayList();
    Map stashByCommit = new HashMap();
    Map entriesByCommit = new HashMap();

    for (NamedCommit stash : (List<NamedCommit>) Stashes.getStashes(location)) {
      // The walk is bounded to three commits, the count checked right after it.
      BoundedCommitCollector worker = new BoundedCommitCollector(3, Collections.emptyList());
      Label2 stashCommit = stash.getCommit().getCommitId();
      runner.runOperation(gitDir, Collections.singletonList(stashCommit), Collections.emptyList(), 
        EnumSet.of(SortOrder.COMMIT_TIME_DESCENDING), null, null, null, true, false, worker, null);

      List stashEntries = worker.getCommits();
      // Any count other than three skips this stash entirely.
      if (stashEntries.size() != 3) {
        LOG.debug("Not all stash log entries for " + stash + " not found.");
      }
      else
      {
        CommitInfo stashEntry = findEntry(stashEntries, stashCommit);
        if (stashEntry == null) {
          LOG.debug("Working tree stash log entry for " + stash + " not found.");
        }
        else
        {
          // parents: base commit, index commit and optionally the untracked files commit
          List stashParents = stashEntry.getParents();
          if ((stashParents.size() < 2) || (stashParents.size() > 3)) {
        	LOG.debug("Working tree stash log entry for " + stash + " has " + stashParents.size() + " parents.");
          }
          else {
	        	// The base commit becomes this stash's key in entriesByCommit.
	        	Label2 commit = (Label2)stashParents.get(0);
	        	CommitInfo indexEntry = findEntry(stashEntries, (Label2)stashParents.get(1));
	        	if (indexEntry == null) {
	        		LOG.debug("Index stash log entry for " + stash + " not found.");
	        	}
	        	else {
	        		List entries2 = new ArrayList();
		        	entries2.add(stashEntry);
		        	entries2.add(indexEntry);
		        	// A missing untracked entry is only logged; the stash is still kept with its
		        	// working-tree and index entries.
		        	if (stashParents.size() == 3) {
		        		CommitInfo untrackedEntry = findEntry(stashEntries, (Label2)stashParents.get(2));
		        		if (untrackedEntry == null) {
		        			LOG.debug("Untracked stash log entry for " + stash + " not found.");
		        		}
		        		else {
		        			entries2.add(untrackedEntry);
		        		}
		        	}
		        	// The maps are filled only after both required entries are found, so a stash
		        	// is either indexed in full or left out.
		        	stashByCommit.put(stashCommit, stash);
		        	// Keyed by base commit, so for two stashes on one base commit only the later
		        	// one's entries stay here, while both sets stay in entries.
		        	entriesByCommit.put(commit, entries2);
		        	entries.addAll(entries2);
	          }
          }
        }
      }
    }
    // getIncludedRefs exposes every collected entry id as a read-only set.
    Set commitIds = new HashSet();
    for (CommitInfo info : (List<CommitInfo>) entries) {
    	commitIds.add(info.getLabel());
    }

    StashLog log = new StashLog(entries, entriesByCommit, stashByCommit, commitIds);
    if (log == null) throw new IllegalStateException("@NotNull method must not return null"); return log;
  }

  private StashLog(List entries, Map entriesByCommit, Map stashByCommit, Set commitIds)
  {
    this.entries = entries;
    this.entriesByCommit = entriesByCommit;
    this.stashByCommit = stashByCommit;
    this.commitIds = commitIds;
  }

  public Set getStashCommits() {
    return this.stashByCommit.keySet();
  }

  public Set getIncludedRefs() {
    return Collections.unmodifiableSet(this.commitIds);
  }

  public NamedCommit getStashFor(Label2 commitId) {
    return (NamedCommit)this.stashByCommit.get(commitId);
  }

  public List getNodes() {
    return this.entries;
  }

  public List getNodesFor(Label2 commitId) {
    List commitLog = (List)this.entriesByCommit.get(commitId);
    // Returns a fresh copy, or an empty list for a commit with no stash, and never null.
    return commitLog != null ? new ArrayList(commitLog) : Collections.emptyList();
  }

  /**
   * A linear search by label that returns null when the id is not among the entries.
   */
  private static CommitInfo findEntry(List entries, Label2 commitId) {
    if (entries == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    for (CommitInfo entry : (List<CommitInfo>) entries)
      if (entry.getLabel().equals(commitId))
        return entry;
    return null;
  }
}
