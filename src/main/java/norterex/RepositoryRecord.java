/*
 * Immutable snapshot of one repository: its directory and path, working parent changeset, head
 * revision, validity, merge state, branch, branch heads, remote config and mq flag. The only
 * mutable part is the dirty flag. Records are built by MercurialProvider.create, and reload builds
 * a new record from a fresh repository context instead of changing an existing one. It also maps
 * between repository-relative paths and files on disk.
 */
package norterex;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Repository location together with its head revision, branch and state.
 */
public final class RepositoryRecord implements RepositoryPath, FilePathMapper {

    public static Set reloadAll(Collection repos, RepoContextFactory repoContextFactory) throws BaseAppException {
        Set result = new HashSet();
        for (Object repo1 : repos) {
            RepositoryRecord repo = (RepositoryRecord) repo1;
            // Each repository gets a new record. The first failure aborts the loop, and records
            // already built are discarded.
            result.add(reload(repo, repoContextFactory));
        }
        return result;
    }

    public static RepositoryRecord reload(RepositoryRecord repo, RepoContextFactory repoContextFactory) throws BaseAppException {
        RepoContext context = repoContextFactory.createContext(repo);
        try {
            // The reloaded record is always created as VALID. create marks it defective if the
            // repository turns out invalid.
            return MercurialProvider.create(repo.directory, repo.repoPath, repo.getCallback(), RepoValidity.VALID, context.getRepo());
        }
        catch (RepositoryAccessException e) {
            // The unchecked access error is rewrapped into the checked BaseAppException declared
            // by this method.
            throw new BaseAppException(e);
        }
        finally {
            // The context state is cleared even when create throws, so a failed reload does not
            // leave it populated.
            context.clearState();
        }
    }

    private final File directory;
    private final FilePath repoPath;
    @Nullable
    private final Label2 changeset;
    @Nullable    
    private final ChangesetInfo2 headInfo;
    /**
     * -1 for a record built from a defective repository.
     */
    private final int headRevision;
    @NotNull
    private final RepoValidity status;
    @NotNull
    private final RepoState kind;
    /**
     * Only a weak reference is kept, so getCallback returns null once the callback is no longer
     * strongly reachable elsewhere.
     */
    private final WeakReference repoRef;
    private final BranchName branch;
    private final List heads;
    private final RemoteConfig labels;
    private final MqFlags mqFlags;
    /**
     * The only mutable state. MercurialProvider.resolveConflicts sets it when conflict paths
     * remain.
     */
    private boolean dirty;

    public RepositoryRecord(@NotNull File directory, @NotNull FilePath repoPath, @Nullable Label2 changeset, @Nullable ChangesetInfo2 headInfo, int headRevision, @NotNull RepoValidity status, @NotNull RepoState kind, @NotNull RefreshCallback repoRef, @Nullable BranchName branch, @NotNull List heads, @NotNull RemoteConfig labels, @NotNull MqFlags mqFlags) {
        this.directory = directory;
        this.repoPath = repoPath;
        this.changeset = changeset;
        this.headInfo = headInfo;
        this.headRevision = headRevision;
        this.status = status;
        this.kind = kind;
        this.branch = branch;
        this.heads = heads;
        this.labels = labels;
        this.mqFlags = mqFlags;
        this.repoRef = new WeakReference(repoRef);
    }

    @NotNull
    public File resolveFile(@NotNull FilePath path) {
        if (path == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // ROOT maps to the directory itself; any other path is resolved as a child of it.
            // Example: "src/A.java" gives directory/src/A.java.
            return FilePath.ROOT.equals(path) ? this.directory : new File(this.directory, path.getPath());
        }
    }

    @NotNull
    public FilePath pathOf(@NotNull File dir) {
        if (dir == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // The relative path comes from relativizing against the repository directory. A null
            // result is passed to Assertions.notNull.
            return (FilePath)Assertions.notNull(PathUtils.relativize(this.directory, dir));
        }
    }

    @NotNull
    public File getDirectory() {
        if (this.directory == null) {
            throw new IllegalStateException();
        } else {
            return this.directory;
        }
    }
    
    public RefreshCallback getCallback() {
        return (RefreshCallback) this.repoRef.get();
    }

    public FilePath resolvePath(FilePath path) {
        // Resolves the path against this repository's own path, not against the directory on disk.
        return FilePath.resolve(this.repoPath, path);
    }

    public String toString() {
        // Example: a repository at /r on branch default with head revision 5 prints
        // "/r(currentBranch=default;headRevision=5)", with "<null>" when the branch is unset.
        return this.directory.getAbsolutePath() + "(currentBranch=" + (this.branch != null?this.branch.getBranchName():"<null>") + ";headRevision=" + this.headRevision + ")";
    }

    public RepoValidity getStatus() {
        return this.status;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    @NotNull
    public RepoHistory createHistory() {
        RepoHistory history = new RepoHistory(this, FilePath.ROOT);
        if (history == null) {
            throw new IllegalStateException();
        } else {
            return history;
        }
    }

    @NotNull
    public RepoState getKind() {
        if (this.kind == null) {
            throw new IllegalStateException();
        } else {
            return this.kind;
        }
    }

    @Nullable
    public Label2 getChangeset() {
        return this.changeset;
    }

    @Nullable
    public ChangesetInfo2 getHeadInfo() {
        return this.headInfo;
    }

    public int getHeadRevision() {
        return this.headRevision;
    }

    public BranchName getBranch() {
        return this.branch;
    }

    @NotNull
    public List getHeads() {
        // Callers get a read-only view of the heads list; they cannot modify it through this view.
        List result = Collections.unmodifiableList(this.heads);
        if (result == null) {
            throw new IllegalStateException();
        } else {
            return result;
        }
    }

    @NotNull
    public RemoteConfig getLabels() {
        if (this.labels == null) {
            throw new IllegalStateException();
        } else {
            return this.labels;
        }
    }

    @NotNull
    public MqFlags getMqFlags() {
        if (this.mqFlags == null) {
            throw new IllegalStateException();
        } else {
            return this.mqFlags;
        }
    }
}
