/*
 * Works out which project paths under a working tree need refreshing by comparing its git index
 * with the project's current tree view. computeChanges reads the index entries and walks the tree
 * with an IndexChangeVisitor, which removes each entry it matches and records mismatches. Every
 * entry left unmatched is then treated as a change: a submodule by its own path, any other entry
 * by its parent directory. isRelevantChange decides whether a nested repository or submodule entry
 * differs from what is checked out.
 */
package norterex;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;
import org.eclipse.jgit.lib.FileMode;
import org.jetbrains.annotations.NotNull;

final class IndexChangeSet {

    private static final Log LOG = LogFactory.getLog("norterex.refresh.index-change");

    private final Set<FilePath> paths;

    @NotNull
    public static IndexChangeSet computeChanges(GitProject repository, FilePath relativePath, RepositoryFilter monitor) {
        LocalRepositoryPath action = new LocalRepositoryPath(repository.getFile(relativePath));
        RepoConnection connection = monitor.open(action);
        Map<FilePath, IndexEntry> entries;
        // The connection is closed in finally, so it is released even when reading the index
        // fails; only the entries map outlives it.
        try {
            IndexReader lsFiles = IndexReader.read( connection.getRepository(), IndexReadOptions.DEFAULT);
            entries = lsFiles.getEntries();
        }
        finally {
            connection.close();
        }

        Set<FilePath> changes = new HashSet<FilePath>();
        // The visitor removes the entries it matches from this map, so the loop below sees only
        // index entries with no counterpart in the tree.
        repository.visit(relativePath, new IndexChangeVisitor(relativePath, entries, changes));
        for (FilePath subRelative : entries.keySet()) {
            IndexEntry entry = entries.get(subRelative);
            if (entry.isSubmodule()) {
                changes.add(FilePath.resolve(relativePath, subRelative));
                continue;
            }
            // Results are project-relative because they are resolved against relativePath; for
            // example, an entry a/b.txt under relativePath x yields x/a.
            changes.add(FilePath.resolve(relativePath, subRelative.getParent()));
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Changes for " + repository.getRootDirectory() + " at " + relativePath + ": " +changes);
        }
        return  new IndexChangeSet(changes);
    }

    private IndexChangeSet(Set<FilePath> paths) {
        this.paths = paths;
    }

    public Set<FilePath> getPaths() {
        return Collections.unmodifiableSet(this.paths);
    }

    /**
     * Returns false in only two cases. The first is no index entry while the view's repository
     * exists and is untracked. The second is a GITLINK submodule entry at a SUBMODULE or NESTED
     * location whose recorded object id equals the nested repository's HEAD commit. Every other
     * case counts as a change, including a missing repository or missing HEAD.
     */
    @SneakyThrows
    static boolean isRelevantChange(@NotNull RepositoryView view, IndexEntry indexEntry) {
        ResultType locRev = view.getRepositoryLocation();

        if (indexEntry == null) {
            GitRepository nested = view.getRepository();
            return nested == null || !nested.isUntracked();
        }
        if (!indexEntry.isSubmodule()) {
            return true;
        }
        if (locRev != ResultType.SUBMODULE && locRev != ResultType.NESTED) {
            return true;
        }
        if (indexEntry.getInfo().getMode() != FileMode.GITLINK) {
            return true;
        }
        GitRepository repository = view.getRepository();
        if (null != repository) {
            CommitInfo2 currentHead = repository.getHeadCommit();
            if (currentHead != null) {
                return !ObjectUtils.areEqual(indexEntry.getInfo().getObjectId(), currentHead.getCommitId());
            }
        }
        return true;
    }

}
