/*
 * Computes working-copy status for a Mercurial repository, limited to the paths of a given
 * StatusResult. collect first flags those paths in a ScopeFilter and gathers the unresolved merge
 * paths. It then reads the dirstate into a map and lets StatusWalker build its directory tree from
 * that map. Finally it runs the working-copy status walk with the walker as both file iterator and
 * status inspector, and returns what the walker collected. Library exceptions are rethrown as
 * BaseAppException.
 */
package norterex;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.hg.core.HgException;
import org.tmatesoft.hg.core.HgInvalidControlFileException;
import org.tmatesoft.hg.repo.HgMergeState;
import org.tmatesoft.hg.repo.HgRepositoryFiles;
import org.tmatesoft.hg.repo.HgWorkingCopyStatusCollector;
import org.tmatesoft.hg.util.Path;

public class StatusCollector {

  private final MercurialRepo repo;
  private final DetailsSettings settings;

  public static final FilePath IGNORE_FILE = FilePath.of(HgRepositoryFiles.HgIgnore.getPath());

  public static StatusCollector create(MercurialRepo repo, StatusSettings settings) {
    return new StatusCollector(repo, settings.getSettings());
  }

  private StatusCollector(@NotNull MercurialRepo repo,
                          DetailsSettings settings) {
    this.repo = repo;
    this.settings = settings;
  }

  public StatusResult collect(StatusResult result, StatusListener listener) throws BaseAppException {
    PathIndex context = PathIndex.of(repo.getRoot());
    StatusResult selectedEntries = new StatusResult();
    // Every input entry is kept, and each one with a path is flagged MARKED, which makes the
    // walker treat that directory as in scope.
    for (StatusEntry each : (Set<StatusEntry>) result.getEntries()) {
      selectedEntries.add(each);
      FilePath repoFile = each.getPath();
      if (repoFile != null) {
        selectedEntries.put(repoFile, StatusFlag.MARKED);
      }
    }
    ScopeFilter scope = new ScopeFilter(selectedEntries.getFlags(), context);
    Set unresolvedPaths = findUnresolvedPaths(repo);

    StatusWalker walker = new StatusWalker(repo.getRoot(), repo.getRepo().getIgnore(),
        listener, unresolvedPaths, scope, context, settings);

    HgWorkingCopyStatusCollector collector = new HgWorkingCopyStatusCollector(repo.getRepo(),
                                                                              walker);
    Map<Path, DirstateEntry> map = new HashMap<>();
    try {
      collector.getDirstate().walk(new DirstateCollector2(this, map));
    } catch (HgException e) {
      throw new BaseAppException(e);
    }

    // Constructs a kinda sparse file tree containing directories. We dont need the whole
    // tree, just the nodes from entries in the map.
    walker.applyDirstate(map);

    // The walk must follow applyDirstate, because the walker reads its directory index and
    // dirstate entries while iterating.
    try {
      collector.walk(-2, walker);
    } catch (IOException e) {
      throw new BaseAppException(e);
    } catch (HgInvalidControlFileException e) {
      throw new BaseAppException(e);
    }
    StatusResult status = walker.collectStatus();
    return status;
  }

  /**
   * Refreshes the merge state first, then returns the paths of conflicts still marked Unresolved.
   * The set is empty when no conflict remains.
   */
  private static Set findUnresolvedPaths(MercurialRepo repo) throws BaseAppException {
    Set unresolvedPaths = new HashSet();
    HgMergeState mergeState = repo.getRepo().getMergeState();
    try {
      mergeState.refresh();
    } catch (HgException e) {
      throw new BaseAppException(e);
    }
    for (HgMergeState.Entry entry : mergeState.getConflicts()) {
      if (entry.getState() == HgMergeState.Kind.Unresolved) {
        unresolvedPaths.add(MercurialRepo.fromHgPath(entry.getActualFile()));
      }
    }
    return unresolvedPaths;
  }

}
