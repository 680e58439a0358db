/*
 * Works out the SVN property changes that correspond to Git commits. Each commit is mapped through
 * the context's revision keys and revision entries to a PathRevision, and an SVNKit diff runs
 * between the old and current PathRevisions with a ReportBuilder describing the old side and a
 * DiffEditor collecting property changes. diffWithParent finds the old side by tracing the
 * commit's first-parent path back to the target commit's history, while diffCommit and diffBetween
 * use a commit's first parent. Session, target commit, CommitPath and IgnoreSettings are loaded
 * lazily and cached in fields.
 */
package norterex;

import java.io.IOException;
import java.util.List;

import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.revwalk.filter.RevFilter;
import org.eclipse.jgit.util.CompareUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.io.ISVNReporterBaton;
import org.tmatesoft.svn.core.io.SVNRepository;

/**
 * Collects the SVN property changes between two revisions (or for a change between them),
 * using an ISVNEditor implementation.
 */
public class SvnDiffBuilder {

    private final FileWatcher2 context;

    private final RevisionRef target;

    /**
     * Set when the first open attempt starts, so a session that failed to open is not tried again.
     */
    private boolean loaded;

    /**
     * Session handed out by getRepository; stays null when opening failed.
     */
    private SvnSession cachedRepo;

    /**
     * Target commit, loaded on first use; it also seeds the CommitPath.
     */
    private RevCommit headCommit;

    /**
     * Created once from the head commit and reused, so its kept first-parent chain keeps growing
     * across diffWithParent calls.
     */
    private CommitPath commitPath;

    private IgnoreSettings settings;

    public SvnDiffBuilder(@NotNull final FileWatcher2 context,
                          @NotNull final RevisionRef revisionRef) {
        this.context = context;
        this.target = revisionRef;
        this.loaded = false;
    }

    public FileChanges diffWithParent(@NotNull final RevisionRef revision) throws DcommitException {
        // Returns null when no session can be opened, the commit cannot be loaded, or it has no
        // mapped SVN path and revision; diffBetween checks the same three.
        SvnSession repo = getRepository();
        if (repo == null) return null;

        RevCommit current = resolveCommit(revision);
        if (current == null) return null;

        PathRevision current2 = toPathRevision(current);
        if (current2 == null) return null;

        // getPreviousCommit may return null, for example when the first-parent walk hits a root
        // without meeting the target's history; toPathRevision then gives null and the diff is
        // made with no old side.
        return diffRevisions(repo, toPathRevision(getPreviousCommit(current)), current2);
    }

    public FileChanges diffCommit(@NotNull final RevisionRef revision) throws DcommitException {
        // Passing the same ref for both sides makes diffBetween compare the commit with its first
        // parent.
        return diffBetween(revision, revision);
    }

    public FileChanges diffBetween(@NotNull final RevisionRef old,
                                   @NotNull final RevisionRef revision) throws DcommitException {
        SvnSession repo = getRepository();
        if (repo == null) return null;

        RevCommit current = resolveCommit(revision);
        if (current == null) return null;

        PathRevision current2 = toPathRevision(current);
        if (current2 == null) return null;

        // The old side is old's first parent, not old itself, so diffBetween(A, B) starts just
        // before A; for a root commit there is no parent and the old PathRevision becomes null.
        RevCommit old2 = getParentCommit(old);


        // The parent is loaded again through resolveCommit, the same loader used for the current
        // commit, before being mapped.
        old2 = (old2 == null) ? null : resolveCommit(RevisionRef.of(old2.toObjectId()));
        return diffRevisions(repo, toPathRevision(old2), current2);
    }

    private SvnSession openRepository() {
        if (loaded) {
            return cachedRepo;
        } else {
            // The flag is set before trying, so a null from getRevisionInfo or openSession is
            // final; getRepository stores the returned session in cachedRepo.
            loaded = true;
            RevisionKey repoInfo = getRevisionInfo();
            if (repoInfo == null) return null;
            return getContext().openSession(repoInfo);
        }
    }

    private FileChanges diffRevisions(@NotNull final SvnSession repository,
                                      @Nullable final PathRevision old,
                                      @NotNull final PathRevision current) {
        // When this check on the two sides holds, no report is built and null is returned.
        if (CompareUtils.a(old, current)) {
            return null;
        }

        ReportBuilder reportBuilder = createEditor(old, current);
        if (reportBuilder == null) {
            return null;
        }

        return reportDiff(repository, old, current, reportBuilder);
    }

    @Nullable
    private RevCommit getParentCommit(@NotNull final RevisionRef revision) {
        RevCommit parent = getContext().getCommit(revision);
        // A commit with no parents yields null, which callers treat as having no old side.
        if (parent.getParentCount() == 0) {
            return null;
        } else {
            return getContext().getCommit(RevisionRef.of(parent.getParent(0)));
        }
    }

    private FileChanges reportDiff(@NotNull final SvnSession repository,
                                   @Nullable final PathRevision old,
                                   @NotNull final PathRevision current,
                                   @NotNull final ISVNReporterBaton reporter) {
        DiffEditor editor = new DiffEditor(this);
        doReport(repository, old, current, reporter, editor);
        FileChanges result = editor.getResult();
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        else {
            return result;
        }
    }

    private void doReport(@NotNull final SvnSession repository,
                          @Nullable final PathRevision old,
                          @NotNull final PathRevision current,
                          @NotNull final ISVNReporterBaton reporter,
                          @NotNull final DiffEditor editor) {
        // With no old side, both ends of the diff fall back to current's path and revision, so
        // only the reporter's description tells the sides apart.
        FilePath oldPath = old == null ? current.getPath() : old.getPath();
        long oldRev = old == null ? current.getRevision() : old.getRevision();
        FilePath currentPath = current.getPath();
        long currentRev = current.getRevision();
        // The SVNRepository is opened at the old path while the diff target URL is built from the
        // current path, so a path that differs between the two revisions is still compared.
        performDiff(openSvnRepository(repository, oldPath), repository.getLocation(), oldRev, currentPath, currentRev, reporter, editor);
    }

    @NotNull
    private SVNRepository openSvnRepository(@NotNull final SvnSession repository, @NotNull final FilePath path) {
        SVNRepository svnRepository = repository.createRepository(path, true);
        if (svnRepository == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        else {
            return svnRepository;
        }
    }

    private void performDiff(@NotNull final SVNRepository repository, @NotNull final RepoLocation location, final long oldRev, @NotNull final FilePath currentPath, final long currentRev, @NotNull final ISVNReporterBaton reporter, @NotNull final DiffEditor editor) {
        try {
            // currentRev is the target revision and oldRev the reported one; ancestry is ignored,
            // depth is infinite, and file contents are not requested since DiffEditor keeps only
            // properties.
            repository.diff(location.resolve(currentPath.getPath(), false).getUrl(), currentRev, oldRev, "", true, SVNDepth.INFINITY, false, reporter, editor);
        } catch (SVNException e) {
            throw sneakyThrow(DcommitException.wrap(e));
        }
    }

    private SvnSession getRepository() {
        // openRepository runs again whenever cachedRepo is null, but after a failed open it just
        // returns that null because loaded is already set.
        if (cachedRepo == null) {
            cachedRepo = openRepository();
        }
        return cachedRepo;
    }

    private RevCommit resolveCommit(@NotNull final RevisionRef revision) {
        CommitLoader loader = getContext().createLoader(revision);
        loader.load();
        return loader.getCommit();
    }

    private PathRevision toPathRevision(final RevCommit old) {
        if (old == null) {
            return null;
        }

        // Each lookup can fail and returns null: no commit, no revision key for it, or no revision
        // entry for the key.
        RevisionKey key = getContext().getRevisionKeys().getKey(RevisionRef.of(old));
        if (key == null) {
            return null;
        }

        return toPathRevisionFromKey(key);
    }

    private PathRevision toPathRevisionFromKey(@NotNull final RevisionKey key) {
        RevisionEntry entry = getContext().getRevisionEntry(key);
        if (entry == null) {
            return null;
        }

        FilePath repoPath = entry.getPath();
        // The SVN path comes from the revision entry, the revision number from the key.
        long revision = key.getRevision();

        return new PathRevision(repoPath, revision);
    }

    /**
     * Create a reporter for getting difference
     *
     * @param old     old revision, may be null
     * @param current current revision
     * @return a new reporter, may be null
     */
    @Nullable
    private ReportBuilder createEditor(@Nullable final PathRevision old,
                                       @NotNull final PathRevision current) {
        // A null old side gives a report built from current's revision; otherwise the report names
        // only old's revision.
        if (old == null) {
            return createFullEditor(current);
        } else {
            return createDeltaEditor(old);
        }
    }

    @NotNull
    private ReportBuilder createFullEditor(@NotNull final PathRevision revision) {
        ReportBuilder visitor = new ReportBuilder();
        fillFull(visitor, revision.getRevision());

        if (visitor == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        else {
            return visitor;
        }
    }

    @NotNull
    private ReportBuilder createDeltaEditor(@NotNull final PathRevision old) {
        ReportBuilder visitor = new ReportBuilder();
        fillDelta(visitor, old.getRevision());

        if (visitor == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        else {
            return visitor;
        }
    }

    private void fillFull(@NotNull final ReportBuilder visitor, final long revision) {
        // The root path "" is reported at the given revision with the true flag and infinite
        // depth.
        visitor.setPath("", revision, true, SVNDepth.INFINITY);
    }

    private void fillDelta(@NotNull final ReportBuilder visitor, final long revision) {
        // Only the root path "" at old's revision is reported, with no depth given.
        visitor.setRevision("", revision);
    }

    @Nullable
    private RevCommit getPreviousCommit(@NotNull final RevCommit forCommit) {
        // The path holds forCommit and its first-parent ancestors newer than where they meet the
        // head commit's first-parent chain; the known commit is that meeting point, or null when
        // none was found.
        CommitWalkResult walkResult = getCommitPath().findPath(forCommit);
        List<RevCommit> path = walkResult.getCommits();
        // If some path commit is reachable from the head commit through any parent, the newest
        // such one is used instead of the meeting point. Example: path [C, B] where only B is
        // reachable from head gives index 1 and returns B.
        int index = indexInHistory(path, getHeadCommit());
        if (index == -1) {
            return walkResult.getKnownCommit();
        } else {
            return path.get(index);
        }
    }

    private int indexInHistory(@NotNull final List<RevCommit> path, @NotNull final RevCommit headCommit) {
        RevWalk walk = new RevWalk(getContext().getRepository());

        try {
            return findIndex(walk, path, headCommit);
        } catch (IOException e) {
            throw sneakyThrow(DcommitException.wrap(e));
        } finally {
            // The walk is disposed in every case, including when an IOException is rethrown.
            walk.dispose();
        }
    }

    private int findIndex(@NotNull final RevWalk walk, @NotNull final List<RevCommit> path, @NotNull final RevCommit headCommit) throws IOException {
        // Integer.MAX_VALUE means nothing was found yet and becomes -1 at the end.
        int index = Integer.MAX_VALUE;

        walk.reset();
        walk.markStart(headCommit);
        // Every commit reachable from the head is visited, so merged side branches count too, not
        // just the first-parent line.
        walk.setRevFilter(RevFilter.ALL);
        for (RevCommit commit : walk) {
            int current = path.indexOf(commit);
            if (current == -1) {
                continue;
            }
            // Keeps the smallest index, the path commit closest to forCommit.
            if (current < index) {
                index = current;
            }
            // optimization - can stop walking now
            if (index == 0) {
                break;
            }
        }

        if (index == Integer.MAX_VALUE) {
            return -1;
        } else {
            return index;
        }
    }

    private RevisionKey getRevisionInfo() {
        RevisionRef revisionRef = getTarget();
        CommitLoader loader = getContext().createLoader(revisionRef);
        loader.load();
        // The target commit's revision state identifies the SVN session to open.
        return loader.getRevisionState();
    }

    private CommitPath getCommitPath() {
        if (commitPath == null) {
            commitPath = new CommitPath(getContext(), getHeadCommit());
        }
        if (this.commitPath == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        else {
            return commitPath;
        }
    }

    @NotNull
    final IgnoreSettings getSettings() {
        if (settings == null) {
            settings = getContext().getConfig().getIgnoreSettings();
        }
        if (this.settings == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        else {
            return settings;
        }
    }

    private RevCommit getHeadCommit() {
        if (headCommit == null) {
            // Loaded once from the target ref; a null result throws instead of being cached.
            headCommit = getContext().getCommit(getTarget());
        }
        if (this.headCommit == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        else {
            return headCommit;
        }
    }

    private RevisionRef getTarget() {
        if (target == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        else {
            return target;
        }
    }

    private FileWatcher2 getContext() {
        if (context == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        else {
            return context;
        }
    }

    // rethrows the given throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Same unchecked rethrow as in CommitPath: the wrapped exception leaves methods that
        // declare no checked exceptions.
        throw (T) thrown;
    }
}
