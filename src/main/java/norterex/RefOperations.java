/*
 * Declares the ref reads and the branch and tag commands that one repository implementation must
 * provide. Each command that changes refs takes a CommandLog.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Branch and tag operations of one repository: reading the refs and creating, renaming and
 * deleting branches and tags.
 */
public interface RefOperations {

    @NotNull
    GitRef getCurrent() throws GitException;

    @NotNull
    List getLocalBranches() throws GitException;

    @NotNull
    List getRemoteBranches() throws GitException;

    /**
     * The list's element type is not declared here, so callers must cast.
     */
    @NotNull
    List listRefs(String pattern) throws GitException;

    void createBranch(@NotNull GitRef branch, @Nullable TextSource2 startPoint, boolean force, @NotNull CommandLog log) throws GitException;

    void deleteBranch(@NotNull GitRef branch, @NotNull CommandLog log) throws GitException;

    void renameBranchTo(String oldName, String newName, @NotNull CommandLog log) throws GitException;

    /**
     * This is the only method declared to throw BaseAppException rather than GitException, so
     * callers must catch that type here.
     */
    void createTag(@NotNull String name, @Nullable TextSource2 target, boolean force, String message, @NotNull CommandLog log) throws BaseAppException;

    void deleteTag(@NotNull String name, @NotNull CommandLog log) throws GitException;

    /**
     * Unlike the other commands, neither ref is annotated as not null.
     */
    void setUpstream(GitRef branch, GitRef upstream, @NotNull CommandLog log) throws GitException;

    void forceDeleteBranch(GitRef branch, CommandLog log) throws GitException;
}
