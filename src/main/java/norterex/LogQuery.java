/*
 * Runs JGit revision walks over the local repository and feeds each commit, as a CommitInfo, to
 * caller filters. runOperation builds a filtered, sorted walk from include and exclude commits and
 * wraps the filter so that a non-root path is followed through FileHistoryWalker; a filter
 * answering false ends the walk. diffCommits and compareFilters walk two commits at once, tagging
 * each side with its own flag. Each commit goes to the filter of every side that reaches it, and
 * the walk stops at the first commit reached from both. Each walk and history walker created here
 * is disposed or closed in a finally block.
 */
package norterex;

import java.io.IOException;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;

import lombok.SneakyThrows;
import org.eclipse.jgit.errors.RevWalkException;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevFlag;
import org.eclipse.jgit.revwalk.RevSort;
import org.eclipse.jgit.revwalk.filter.AndRevFilter;
import org.eclipse.jgit.revwalk.filter.AuthorRevFilter;
import org.eclipse.jgit.revwalk.filter.CommitterRevFilter;
import org.eclipse.jgit.revwalk.filter.MessageRevFilter;
import org.eclipse.jgit.revwalk.filter.RevFilter;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LogQuery implements OperationRunner2 {

    private final LocalRepository repository;
    private final GitConfigSource configSource;

    public LogQuery(LocalRepository localRepository, GitConfigSource configSource) {
        repository = localRepository;
        this.configSource = configSource;
    }

    /**
     * Answers whether the path exists as a regular file, an executable or a gitlink in the given
     * commit's tree; a directory or a missing path gives false. Throws BaseAppException when the
     * commit is not in the repository.
     */
    @SneakyThrows
    public boolean isAncestor(@NotNull FilePath path, @NotNull Label2 contextCommit) {
        try {
            RevCommit commit = LocalRepository.findCommit(repository.getRepository(), CommitIds.toObjectId(contextCommit));
            if (commit == null) {
                throw new BaseAppException("Repository doesn't contain commit '" + contextCommit + "'");
            }

            // The root has no tree entry of its own; it is in every commit.
            if (path.isRoot())
                return true;

            TreeWalk treeWalk = LocalRepository.findPathInTrees(repository.getRepository(), path, commit.getTree());
            if (treeWalk == null)
                return false;

            FileMode fileMode = treeWalk.getFileMode(0);
            return fileMode == FileMode.REGULAR_FILE || fileMode == FileMode.EXECUTABLE_FILE || fileMode == FileMode.GITLINK;
        } catch (IOException exception) {
            throw new BaseAppException(exception);
        }
    }

    /**
     * Walks the commits reachable from incl but not from excl, optionally filtered by author,
     * committer, message and merges. Each commit passes to filter through the visitor chosen by
     * createVisitor, and the walk ends when that visitor returns false.
     */
    @SneakyThrows
    public void runOperation(@NotNull FilePath resource, @NotNull List<Label2> incl, @NotNull List<Label2> excl,
                             EnumSet<SortOrder> sorts, String authorFilter, @Nullable String committerFilter,
                             String commitMessageFilter, boolean all, boolean renames, @NotNull EntryFilter filter,
                             @Nullable ResultListener listener) {
        LogRevWalk rw = new LogRevWalk(repository);
        // With no sort order given, walks topologically with newer commit times first.
        EnumSet<RevSort> revSorts = sorts != null ? toRevSorts(sorts) : EnumSet.of(RevSort.TOPO, RevSort.COMMIT_TIME_DESC);
        RevFilter revFilter = buildFilter(authorFilter, committerFilter, commitMessageFilter, all, rw);
        if (revSorts != null)
            for (RevSort sort : revSorts) {
                rw.sort(sort, true);
            }
        rw.setRevFilter(revFilter);
        try {
            // Excludes are marked before starts, so an include that is itself excluded is not
            // started; null excludes are skipped.
            for (Label2 exc : excl) {
                if (exc != null) {
                    rw.markUninteresting(LocalRepository.parseCommit(rw, CommitIds.toObjectId(exc)));
                }
            }
            for (Label2 inc : incl) {
                RevCommit revCommit = LocalRepository.parseCommit(rw, CommitIds.toObjectId(inc));
                if (!revCommit.has(RevFlag.UNINTERESTING))
                    rw.markStart(revCommit);
            }

            visitCommits(FilePath.ROOT, rw, createVisitor(resource, filter, listener, repository, renames, rw));
        } catch (IOException exception) {
            throw new BaseAppException(exception);
        } finally {
            // Releases the walk whether it ended normally or by an exception.
            rw.dispose();
        }
    }

    public void diffCommits(TextSource2 a, TextSource2 b,
                            EntryFilter fa, EntryFilter fb) throws BaseAppException {
        walkBetweenCommits(repository.requireCommit(a), repository.requireCommit(b), fa, fb);
    }

    /**
     * Walks from the tracking head's commit and from the commit of the upstream's tracking
     * reference; returns without walking when either is missing.
     */
    public void compareFilters(EntryFilter fa, EntryFilter fb) {
        HeadState tracking = repository.getTracking();
        if (tracking == null)
            return;

        Referable fork = RepositoryConfig.of(repository, configSource).getTrackingEntry(repository.getUpstream());
        GitRef ref = fork != null ? fork.getReference() : null;
        if (ref == null)
            return;

        Label2 other = repository.resolveCommit((TextSource2) ref);
        walkBetweenCommits(tracking.getCommit(), other, fa, fb);
    }

    @SneakyThrows
    private void walkBetweenCommits(Label2 a, Label2 b, EntryFilter fa, EntryFilter fb) {
        LogRevWalk rw = new LogRevWalk(repository);
        String aName = a.getText();
        String bName = b.getText();
        // One flag per side, named by the commit text. Carrying makes each parent inherit the
        // flags of the child that reaches it, so a commit reachable from both sides ends up with
        // both flags.
        RevFlag ma = rw.newFlag(aName);
        RevFlag mb = rw.newFlag(bName);
        rw.carry(ma);
        rw.carry(mb);
        rw.sort(RevSort.TOPO, true);
        try {
            RevCommit ca = LocalRepository.parseCommit(rw, CommitIds.toObjectId(a));
            RevCommit cb = LocalRepository.parseCommit(rw, CommitIds.toObjectId(b));
            ca.add(ma);
            cb.add(mb);
            ca.carry(ma);
            cb.carry(mb);
            rw.markStart(ca);
            rw.markStart(cb);
            // Example: a and b on two branches forked from C. Commits only on a's side go to fa
            // and those only on b's side go to fb, while C, carrying both flags, goes to both
            // filters before the walk stops.
            visitFlagged(FilePath.ROOT, rw, ma, fa, mb, fb);
        } catch (IOException exception) {
            throw new BaseAppException(exception);
        } catch (RevWalkException exception) {
            throw new BaseAppException(exception);
        } finally {
            rw.dispose();
        }
    }

    private EnumSet<RevSort> toRevSorts(EnumSet<SortOrder> sorts) {
        if (sorts == null)
            return null;

        EnumSet<RevSort> revSorts = EnumSet.noneOf(RevSort.class);
        for (SortOrder sort : sorts) {
            revSorts.add(SortOrder.toRevSort(sort));
        }

        return revSorts;
    }

    /**
     * Combines the non-null text filters, plus a no-merges filter unless all is set. A single
     * filter is returned alone because AndRevFilter needs at least two, and null is returned when
     * there are none.
     */
    private RevFilter buildFilter(String authorFilter, String committerFilter, String commitMessageFilter, boolean all,
                                  LogRevWalk rw2) {
        List<RevFilter> filters = new LinkedList<RevFilter>();
        if (authorFilter != null)
            filters.add(AuthorRevFilter.create(authorFilter));
        if (committerFilter != null)
            filters.add(CommitterRevFilter.create(committerFilter));
        if (commitMessageFilter != null)
            filters.add(MessageRevFilter.create(commitMessageFilter));
        if (!all)
            filters.add(RevFilter.NO_MERGES);

        if (filters.size() == 1)
            return filters.get(0);
        else if (filters.size() > 1)
            return AndRevFilter.create(filters);

        return null;
    }

    /**
     * The cast holds because LogRevWalk creates LogCommit objects. Converts each commit with the
     * current target path and stops as soon as the visitor rejects one.
     */
    @SneakyThrows
    private void visitCommits(FilePath target, LogRevWalk rw, EntryFilter visitor) {
        HistoryWalker historyWalker = repository.getHistory(configSource);
        try {
            for (RevCommit revCommit : rw) {
                LogCommit logCommit = (LogCommit) revCommit;
                RenameInfo renameInfo = null;
                CommitInfo commitInfo = logCommit.toCommitInfo(target, renameInfo, historyWalker);
                if (!visitor.matches(commitInfo))
                    return;
                if (renameInfo != null)
                    target = renameInfo.getOldPath();
            }
        } catch (RevWalkException exception) {
            throw new BaseAppException(exception);
        } finally {
            // Closed even if a filter throws.
            historyWalker.close();
        }
    }

    /**
     * Sends each commit to fa if it carries ma and to fb if it carries mb. Both checks run before
     * deciding, so a commit on both sides reaches both filters. Stops after the first commit
     * carrying both flags or after any rejection.
     */
    @SneakyThrows
    private void visitFlagged(FilePath location, LogRevWalk rw, RevFlag ma,
                              EntryFilter fa, RevFlag mb, EntryFilter fb) {
        HistoryWalker hw = repository.getHistory(configSource);
        try {
            for (RevCommit obj : rw) {
                LogCommit commit = (LogCommit) obj;
                CommitInfo info = commit.toCommitInfo(location, null, hw);
                boolean cancel = false;
                if (commit.has(ma) && !fa.matches(info))
                    cancel = true;
                if (commit.has(mb) && !fb.matches(info))
                    cancel = true;
                if (commit.has(ma) && commit.has(mb) || cancel) {
                    break;
                }
            }
        } catch (RevWalkException exception) {
            throw new BaseAppException(exception);
        } finally {
            hw.close();
        }
    }

    /**
     * The root path needs no path tracking, so its commits go straight to the filter; other paths
     * are followed by FileHistoryWalker. A listener selects BufferingVisitor, which reports each
     * commit to it; otherwise ConjunctiveVisitor is used.
     */
    private static EntryFilter createVisitor(FilePath resource, EntryFilter filter, ResultListener listener,
                                             LocalRepository repository, boolean renames, LogRevWalk rw) {
        CommitWalker walker = resource.isRoot() ? CommitWalker.DIRECT : new FileHistoryWalker(resource, repository, renames, rw);
        if (listener == null) {
            return new ConjunctiveVisitor(walker, filter);
        } else {
            return new BufferingVisitor(walker, listener, filter);
        }
    }

}
