/*
 * Declares the branch operations of one repository. It reads HEAD, the tags, all refs or the refs
 * under a prefix. It creates, deletes, renames and moves local branches, clears a branch's
 * configuration, and creates or removes remote branches. Every write takes a CommandLog. All
 * writes throw GitException, except unsetBranchConfig, which throws BaseAppException.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The branches of one repository: reading its refs, and creating, renaming, moving and deleting
 * local and remote branches.
 */
public interface BranchOperations {

    GitRef getHead();

    List listTags();

    List listAll();

    List listRefsUnder(String refPrefix);

    void createBranch(@NotNull GitRef branch, @Nullable TextSource2 startPoint, boolean track, @NotNull CommandLog log) throws GitException;

    void deleteBranch(@NotNull GitRef branch, @NotNull CommandLog log) throws GitException;

    void renameBranch(String from, String to, @NotNull CommandLog log) throws GitException;

    void moveBranch(GitRef from, GitRef to, @NotNull CommandLog log) throws GitException;

    void unsetBranchConfig(GitRef branch, CommandLog log) throws BaseAppException;

    void createRemoteBranch(@NotNull String remote, @Nullable TextSource2 sourceBranch, boolean markAsUpstream, String remoteBranch, @NotNull CommandLog log) throws GitException;

    void removeRemoteBranch(@NotNull String branchRef, @NotNull CommandLog log) throws GitException;
}
