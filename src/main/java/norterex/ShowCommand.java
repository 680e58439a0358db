/*
 * Opens file content as it is stored in a commit tree or in the index, through JGit. TreeRef.INDEX
 * is routed to the index at stage fullyMerged; any other ref is resolved to a TreeSnapshot and
 * searched with a TreeWalk. scanIndex is the shared index lookup and returns null when the path or
 * stage is absent, while findIndexEntry and walkTree turn absence into BaseAppException. openBlob
 * turns an object ID into a stream.
 */
package norterex;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectLoader;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.jetbrains.annotations.NotNull;

public class ShowCommand extends CommandBase implements ShowOperations {

    @NotNull private final RepositoryPath index;
    @NotNull private final LocalRepository repoHolder;

    public ShowCommand(@NotNull RepoConnection input) {
        super(input.getEngine(), input.getDirectory(), input.getRepoPath());
        index = input.getRepoPath();
        repoHolder = input.getRepository();
    }

    /**
     * Reports absence as false instead of throwing: a missing tree returns early, and the
     * exception walkTree throws for a missing path is caught.
     */
    public boolean exists(FilePath p, TreeRef treeIsh) {
        try {
            if (treeIsh == TreeRef.INDEX) {
                return findIndexEntry(p, MergeStage.fullyMerged, index, repoHolder) != null;
            }
            TreeSnapshot t = repoHolder.getTree(treeIsh);
            if (t == null) return false;

            TreeWalk tw = walkTree(p, t, repoHolder.getRepository());
            ObjectId oid = tw.getObjectId(0);
            return oid !=null;
        } catch (BaseAppException e) {
            return false;
        }
    }

    @Override
    public InputStream open(FilePath p, TreeRef treeIsh) throws BaseAppException {
        if (treeIsh == TreeRef.INDEX) {
            return openAtStage(p, MergeStage.fullyMerged);
        }
        TreeSnapshot tree = repoHolder.getTree(treeIsh);
        if (tree == null) throw new BaseAppException("tree " + treeIsh.getName() + " not found");
        return openFromTree(p, tree);
    }

    /**
     * Goes straight to scanIndex, so a missing path or stage yields false without building an
     * exception.
     */
    public boolean existsAtStage(FilePath file, MergeStage stage) {
        DirCacheEntry entry = scanIndex(file, stage, repoHolder);
        return entry != null;
    }

    public InputStream openAtStage(FilePath file, MergeStage stage) throws BaseAppException {
        DirCacheEntry entry = findIndexEntry(file, stage, index, repoHolder);
        Repository repo = repoHolder.getRepository();
        return openBlob(repo, entry.getObjectId());
    }

    private InputStream openFromTree(FilePath file, @NotNull TreeSnapshot tree) throws BaseAppException {
        Repository repo = repoHolder.getRepository();
        TreeWalk walk = walkTree(file, tree, repo);
        ObjectId objectId = walk.getObjectId(0);

        if(objectId == null) {
            throw new BaseAppException("Repository doesn't contain file " + file + " at '" + tree + "'");
        }

        // A gitlink is a submodule commit with no blob in this repository, so its content is the
        // commit ID's hex text.
        if(FileMode.GITLINK.equals(walk.getFileMode(0))) {
            return new ByteArrayInputStream(objectId.name().getBytes());
        }

        return openBlob(repo, objectId);
    }

    /**
     * The caller owns the returned stream and must close it; an IOException from JGit is wrapped.
     */
    private static InputStream openBlob(Repository repo, ObjectId blobId) throws BaseAppException {
        try {
            ObjectLoader obj = repo.open(blobId);
            if (obj == null) throw new BaseAppException("blob " + blobId + "found but could not be loaded");
            return obj.openStream();
        } catch (IOException e) {
            throw new BaseAppException(e);
        }
    }

    private static TreeWalk walkTree(FilePath file, TreeSnapshot tree, Repository repo) throws BaseAppException {
        TreeWalk walk;
        try {
            // Only one tree is walked, which is why callers read index 0 of the walk.
            walk = LocalRepository.findPathInTrees(repo, file, new ObjectId[]{CommitIds.toObjectId(tree.getId())});
        } catch (IOException e) {
            throw new BaseAppException(e);
        }

        if(walk == null) {
            throw new BaseAppException("Repository doesn't contain file " + file + " at '" + tree + "'");
        }
        return walk;
    }

    private static DirCacheEntry findIndexEntry(FilePath file, MergeStage stage, RepositoryPath rpath, LocalRepository repoHolder) throws BaseAppException {
        DirCacheEntry entry = scanIndex(file, stage, repoHolder);
        if(entry == null){
            throw new BaseAppException("Index doesn't contain file " + rpath.resolvePath(file) + " at stage '" + stage + "'");
        }
        return entry;
    }

    private static DirCacheEntry scanIndex(FilePath file, MergeStage stage, LocalRepository repoHolder) {
        DirCache diCache = repoHolder.getIndex(true).getDirCache();
        // DirCache keeps all stages of a path next to each other, and nextEntry gives the position
        // just past them, so the loop checks only this path's entries. For example, a conflicted
        // path at positions 5..7 with stages 1, 2, 3 gives nextEntry(5) = 8, and asking for stage
        // 2 returns position 6.
        int idx = LocalRepository.findIndexEntry(diCache, file);
        if (idx < 0) return null;

        int endIdx = diCache.nextEntry(idx);
        for(; idx < endIdx; idx++){
            DirCacheEntry entry = diCache.getEntry(idx);
            if(entry.getStage() == stage.getNumber()) {
                return entry;
            }
        }
        return null;
    }

}
