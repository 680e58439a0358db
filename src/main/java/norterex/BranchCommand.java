/*
 * Lists a repository's refs through JGit as tags, local branches and remote branches, and can drop
 * a branch's config section; the other branch-changing operations only call notSupported.
 * collectRefs is the shared walk: it reads every ref once, skips refs without an object ID and
 * HEAD itself, and fills whichever of its three lists is non-null. listTags passes only a tag
 * list, while listAll passes all three and joins them as local branches, then tags, then remote
 * branches. listRefsUnder walks the refs on its own, filtering by name prefix rather than by kind.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.lib.StoredConfig;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BranchCommand extends CommandBase implements BranchOperations {

    private static final Log LOG = LogFactory.getLog("norterex.core.client.branch");

    @NotNull private final LocalRepository repoHolder;

    public BranchCommand(@NotNull RepoConnection input) {
        super(input.getEngine(), input.getDirectory(), input.getRepoPath());
        repoHolder = input.getRepository();
    }

    /**
     * A null list turns that kind off. The visited map keeps a ref from being added to both branch
     * lists: once one check adds it, the other check sees the map entry and skips it.
     */
    public static void collectRefs(List tags, List localBranches, List remoteBranches, Repository repo) {
        Map<String, Ref> refs = repo.getAllRefs();
        Map<GitRef, BranchTip> visited = new HashMap<GitRef, BranchTip>();
        for (Ref ref : refs.values()) {
            LOG.debug("Processing " + ref);
            ObjectId oid = ref.getObjectId();
            if (oid == null) {
                LOG.warn("Ref '" + ref + "' has not object ID.");
                continue;
            }

            String refname = ref.getName();
            // JGit's getLeaf follows a symbolic ref to the ref it finally points at, so for an
            // ordinary ref leaf and refname are the same.
            String leaf = ref.getLeaf().getName();

            GitRef name = GitRef.fromName(refname);
            GitRef leafname = GitRef.fromName(leaf);

            // HEAD is dropped here; the branch it points at is still listed under its own ref
            // name.
            if (Constants.HEAD.equals(refname)) {
                LOG.debug(" ... is HEAD.");
                continue;
            }

            Label2 commitId = CommitIds.fromObjectId(oid);

            if (null != tags && name.isTag()) {
                Diagnostics.todo("");
                // Refs from getAllRefs may not be peeled yet; peel resolves an annotated tag to
                // the object it tags, and a tag that still is not marked peeled afterwards is left
                // out.
                if (null == ref.getPeeledObjectId()) {
                    ref = repo.peel(ref);
                    if (!ref.isPeeled()) {
                        LOG.debug(" ... is not pealed.");
                        continue;
                    }
                }
                // An annotated tag has a peeled ID, so commitId stays the tag object and
                // refCommitId is the tagged object; a lightweight tag has none, so both are the
                // same commit.
                Label2 refCommitId = (ref.getPeeledObjectId() == null) ? commitId : CommitIds.fromObjectId(ref.getPeeledObjectId());
                try {
                    Diagnostics.todo("");
                    // Tags whose target findCommit does not resolve are skipped, and so are tags
                    // whose lookup throws, so the tag list holds only commit-backed tags.
                    if (null != refCommitId && null == LocalRepository.findCommit(repo, CommitIds.toObjectId(refCommitId))) {
                        LOG.debug(" ... points to " + refCommitId + " which is no valid commit.");
                        continue;
                    }
                } catch (IOException e) {
                    LOG.debug(" ... can't map: " + e.getMessage());
                    continue;
                }
                LOG.debug(" ... added as tag.");
                tags.add(new PeeledTracking(commitId, refCommitId, name, leafname));
                // Ending the pass here keeps a tag from ever reaching the branch checks below.
                continue;
            }
            if (null != localBranches && name.isBranch() && visited.get(name) == null) {
                BranchTip branchTip = new BranchTip(commitId, name, leafname);
                LOG.debug(" ... added as local branch.");
                localBranches.add(branchTip);
                visited.put(name, branchTip);
            }
            if (null != remoteBranches && name.isRemote() && visited.get(name) == null) {
                BranchTip branchTip = new BranchTip(commitId, name, leafname);
                LOG.debug(" ... added as remote branch.");
                remoteBranches.add(branchTip);
                visited.put(name, branchTip);
            }
        }
    }

    @Override
    public GitRef getHead() {
        return repoHolder.getUpstream();
    }

    @Override
    public List listTags() {
        ArrayList tags = new ArrayList();
        collectRefs(tags, null, null, repoHolder.getRepository());
        return tags;
    }

    @Override
    public List listAll() {
        List tags = new ArrayList();
        List localBranches = new ArrayList();
        List remoteBranches = new ArrayList();

        collectRefs(tags, localBranches, remoteBranches, repoHolder.getRepository());

        List all = new ArrayList();
        all.addAll(localBranches);
        all.addAll(tags);
        all.addAll(remoteBranches);

        return all;
    }

    @Override
    public List listRefsUnder(String refPrefix) {
        LocalRepository source = repoHolder;
        Map<String,Ref> refMap = source.getRepository().getAllRefs();

        // The prefix is wrapped as a directory, e.g. "tags" becomes "refs/tags/", so only refs
        // below it match. Unlike collectRefs, tags are not peeled, HEAD is not excluded by name,
        // and the leaf is left null.
        refPrefix = "refs/" + refPrefix + "/";

        List<BranchTip> refs = new ArrayList<BranchTip>();

        for (Ref ref : refMap.values()) {
            LOG.debug("Processing " + ref);
            ObjectId oid = ref.getObjectId();
            if (oid == null) {
                LOG.warn("Ref '" + ref + "' has not object ID.");
                continue;
            }

            String refname = ref.getName();
            GitRef name = GitRef.fromName(refname);

            if(refname.startsWith(refPrefix)) {
                BranchTip branchTip = new BranchTip(CommitIds.fromObjectId(oid), name, null);
                refs.add(branchTip);
            }
        }

        return refs;
    }

    @Override
    public void createBranch(@NotNull GitRef topointName, @Nullable TextSource2 objname, boolean newBranchTracks, @NotNull CommandLog log) throws GitException {
        notSupported();
    }

    @Override
    public void deleteBranch(@NotNull GitRef name, @NotNull CommandLog log) throws GitException {
        notSupported();
    }

    @Override
    public void renameBranch(String from, String to, @NotNull CommandLog log) throws GitException {
        notSupported();
    }

    @Override
    public void moveBranch(GitRef from, GitRef to, @NotNull CommandLog log) throws GitException {
        notSupported();
    }

    @Override
    public void unsetBranchConfig(GitRef branchTip, CommandLog log) throws BaseAppException {
        Repository repo = repoHolder.getRepository();
        StoredConfig config = repo.getConfig();
        try {
            // Reloading first means save writes the current file contents minus this section, not
            // an older in-memory copy. unsetSection removes the whole [branch "<short name>"]
            // block, tracking settings included; both parse and IO failures surface as
            // BaseAppException.
            config.load();
            config.unsetSection("branch", branchTip.getShortName());
            config.save();
        } catch (IOException e) {
            throw new BaseAppException(e);
        } catch (ConfigInvalidException e) {
            throw new BaseAppException(e);
        }
    }

    @Override
    public void createRemoteBranch(@NotNull String remote, @Nullable TextSource2 sourceBranch,
                                   boolean markAsUpstream, String remoteBranch, @NotNull CommandLog log) throws GitException {
        notSupported();
    }

    @Override
    public void removeRemoteBranch(@NotNull String branchRef, @NotNull CommandLog log) throws GitException {
        notSupported();
    }

}
