/*
 * Wraps the HgRepository found from a root directory and exposes it to the rest of the program.
 * Commit ids come back as Label2, revisions as local revision numbers, plus branch names and
 * changeset data. A RepoManager creates instances through open and takes them back in close, which
 * calls reset to clear the handle. reload runs reset and then looks the repository up again, so
 * after a reset, reload must run before any method that reads the handle. Checked hg exceptions
 * are rethrown as BaseAppException, which escapes undeclared through SneakyThrows.
 */
package norterex;

import java.io.File;
import java.util.List;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;
import org.tmatesoft.hg.core.HgChangeset;
import org.tmatesoft.hg.core.HgException;
import org.tmatesoft.hg.core.HgInvalidControlFileException;
import org.tmatesoft.hg.core.HgInvalidFileException;
import org.tmatesoft.hg.core.HgInvalidRevisionException;
import org.tmatesoft.hg.core.HgLogCommand;
import org.tmatesoft.hg.core.Nodeid;
import org.tmatesoft.hg.core.SessionContext;
import org.tmatesoft.hg.repo.HgChangelog;
import org.tmatesoft.hg.repo.HgDataFile;
import org.tmatesoft.hg.repo.HgLookup;
import org.tmatesoft.hg.repo.HgMergeState;
import org.tmatesoft.hg.repo.HgRepository;
import org.tmatesoft.hg.util.Pair;
import org.tmatesoft.hg.util.Path;

public class MercurialRepo {
    /**
     * Relative path of Mercurial's admin directory.
     */
    public static final FilePath HG_DIR = FilePath.of(".hg");
    private final File root;
    private final RepoManager manager;
    private final SessionContext session;
    /**
     * Reassigned by reload and cleared by reset, so it is null between a reset and the next
     * reload.
     */
    private HgRepository repo;

    /**
     * Opens a temporary instance under a DefaultRepoManager. Returns true when the lookup is valid
     * and either subdirectories are allowed or the working directory equals dir itself.
     */
    public static boolean isRepositoryRoot(File dir, boolean allowSubdirsOfRoot) {
        try {
            MercurialRepo hgRepo = open(dir, new DefaultRepoManager());
            if (!hgRepo.repo.isInvalid()) {
                // File.equals compares abstract paths as written, not canonical locations, so a
                // relative or otherwise differently spelled dir does not match.
                return allowSubdirsOfRoot || hgRepo.repo.getWorkingDir().equals(dir);
            }
        } catch (BaseAppException e) {
            return false;
        }

        return false;
    }

    /**
     * Searches upward from dir with a fresh session context. No repository, an invalid one, or an
     * HgException all give null rather than an error.
     */
    public static File findRepoRoot(File dir) {
        try {
            HgSessionContext context = new HgSessionContext();
            HgRepository repo = new HgLookup(context).detect(dir);
            return repo != null && !repo.isInvalid() ? new File(repo.getLocation()) : null;
        } catch (HgException e) {
            return null;
        }
    }

    /**
     * Each instance gets its own HgSessionContext. The constructor already performs the lookup, so
     * the returned repository is loaded.
     */
    public static MercurialRepo open(@NotNull File dir, @NotNull RepoManager manager) throws BaseAppException {
        HgSessionContext context = new HgSessionContext();
        MercurialRepo repo = new MercurialRepo(dir, manager, context);

        return repo;
    }

    public static Path toHgPath(FilePath file, boolean isDirectory) {
        // Drops the first character of the path, so "/src/a.txt" becomes "src/a.txt". A directory
        // also gets a trailing slash, so "/src" becomes "src/". An empty path throws
        // StringIndexOutOfBoundsException.
        String path = file.getPath().substring(1);
        return isDirectory ? Path.create(path + "/") : Path.create(path);
    }

    public static FilePath fromHgPath(Path path) {
        return FilePath.of(path.toString());
    }

    private MercurialRepo(File root, @NotNull RepoManager manager, @NotNull SessionContext context) {
        this.root = root;
        this.manager = manager;
        this.session = context;
        // reload sets repo before any getter can run; a lookup failure makes construction itself
        // throw.
        this.reload();
    }

    public File getRoot() {
        return this.root;
    }

    public HgRepository getRepo() {
        return this.repo;
    }

    public boolean isValid() {
        return !this.repo.isInvalid();
    }

    @SneakyThrows
    public boolean isMerging() {
        HgMergeState mergeState = this.repo.getMergeState();

        try {
            // refresh reloads the merge state before isMerging is read; its HgException is
            // rethrown as BaseAppException.
            mergeState.refresh();
        } catch (HgException e) {
            throw new BaseAppException(e);
        }

        return mergeState.isMerging();
    }

    @SneakyThrows
    public Label2 getWorkingParent() {
        try {
            // Uses the first working-copy parent. When that parent is the null node id, fromNodeid
            // turns it into null.
            return CommitIds2.fromNodeid((Nodeid) this.getRepo().getWorkingCopyParents().first());
        } catch (HgException e) {
            throw new BaseAppException(e);
        }
    }

    @NotNull
    @SneakyThrows
    public Label2 requireHead() {
        Label2 head = this.getWorkingParent();
        // A working copy with no parent revision yields null from getWorkingParent; this method
        // turns that into an error.
        if (head == null) {
            throw new BaseAppException("Repository has no HEAD.");
        } else {
            return head;
        }
    }

    @SneakyThrows
    public Label2 getTip() {
        try {
            HgChangelog changelog = this.getRepo().getChangelog();
            // getLastRevision is the highest local revision number, and its node id is the tip.
            return CommitIds2.fromNodeid(changelog.getRevision(changelog.getLastRevision()));
        } catch (HgException e) {
            throw new BaseAppException(e);
        }
    }

    @SneakyThrows
    public int getWorkingRevision() {
        try {
            Pair parents = this.repo.getWorkingCopyParents();
            // Returns -1 when the first parent is the Nodeid.NULL instance. Otherwise it returns
            // that parent's local revision number, for example 0 when the parent is the first
            // commit.
            return parents.first() != Nodeid.NULL ? this.repo.getChangelog().getLocalRevision((Nodeid) parents.first()) : -1;
        } catch (HgException e) {
            throw new BaseAppException(e);
        }
    }

    public void close() {
        // Hands this instance back to the manager that opened it; the managers shown respond by
        // calling reset.
        this.manager.close(this);
    }

    public EntryKind2 getEntryKind(FilePath filename) {
        Diagnostics.trace("");
        HgDataFile file = this.repo.getFileNode(toHgPath(filename, false));
        // Any path that is not an existing tracked file, including one hg does not know at all, is
        // reported as a directory.
        return file != null && file.exists() ? EntryKind2.FILE : EntryKind2.DIRECTORY;
    }

    @SneakyThrows
    public int toLocalRevision(Label2 commitId) {
        try {
            // commitId must be a NodeidCommitId, as toNodeid asserts.
            return this.repo.getChangelog().getLocalRevision(CommitIds2.toNodeid(commitId));
        } catch (HgException e) {
            throw new BaseAppException(e);
        }
    }

    void reset() {
        // After this, methods that read repo fail until reload runs. It is package-private and is
        // reached from the managers' close.
        this.repo = null;
        Diagnostics.trace("");
    }

    @SneakyThrows
    public BranchName getBranch() {
        try {
            return new BranchName(this.repo.getWorkingCopyBranchName());
        } catch (HgException e) {
            throw new BaseAppException(e);
        }
    }

    @NotNull
    @SneakyThrows
    public ChangesetInfo getChangesetInfo(int revision) {
        try {
            // Requests the inclusive range from revision to itself and takes its single element.
            HgChangelog.RawChangeset changeset = (HgChangelog.RawChangeset) this.repo.getChangelog().range(revision, revision).get(0);

            ChangesetInfo info = new ChangesetInfo(revision, changeset.date(), changeset.comment(), new BranchName(changeset.branch()));
            if (info == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return info;
            }
        } catch (HgInvalidControlFileException e) {
            throw new BaseAppException(e);
        }
    }

    @SneakyThrows
    public HgChangeset getChangeset(int revision) {
        try {
            HgChangelog changelog = this.repo.getChangelog();
            HgLogCommand logCommand = new HgLogCommand(this.repo);
            // Restricts the log command to this revision's node id, and the assertion then
            // requires exactly one result.
            logCommand.changeset(changelog.getRevision(revision));
            List result = logCommand.execute();

            Assertions.check(result.size() == 1);

            HgChangeset changeset = (HgChangeset) result.get(0);

            return changeset;
        } catch (HgException e) {
            throw new BaseAppException(e);
        }
    }

    @SneakyThrows
    public void reload() {
        this.reset();

        try {
            // Replaces the handle that reset just cleared; only HgInvalidFileException from the
            // lookup is converted here.
            this.repo = new HgLookup(this.session).detect(this.root);
        } catch (HgInvalidFileException e) {
            throw new BaseAppException(e);
        }
    }

    @SneakyThrows
    public boolean isKnownRevision(int rev) {
        try {
            // An out-of-range rev throws HgInvalidRevisionException and counts as unknown, so the
            // result is false. An unreadable changelog file is treated as an error instead.
            Nodeid nodeid = this.repo.getChangelog().getRevision(rev);
            return this.repo.getChangelog().isKnown(nodeid);
        } catch (HgInvalidRevisionException e) {
            return false;
        } catch (HgInvalidControlFileException e) {
            throw new BaseAppException(e);
        }
    }
}
