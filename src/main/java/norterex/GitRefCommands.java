/*
 * Carries out ref changes by building argument lists for git branch and git tag and handing each,
 * with the caller's CommandLog, to runGit. Branch creation, deletion, renaming, upstream setting
 * and tag creation and deletion are built here; the ref queries and forced delete call
 * notSupported instead. A tag message is written to a temporary file in the connection's temp
 * directory and passed with -F, and that file is deleted after git runs whether it succeeds or
 * throws. The connection supplies the engine, directory and repo path to CommandBase and the temp
 * directory to this class.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GitRefCommands extends CommandBase implements RefOperations {
    /**
     * Directory where createMessageFile puts tag message files; read from the connection once at
     * construction.
     */
    @NotNull
    private final File tempDirectory;

    public GitRefCommands(@NotNull RepoConnection repoConnection) {
        super(repoConnection.getEngine(), repoConnection.getDirectory(), repoConnection.getRepoPath());
        if(repoConnection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.tempDirectory = repoConnection.getTempDirectory();
        }
    }

    /**
     * The ref queries are not built here: each calls notSupported, and the null return is reached
     * only if that call returns normally.
     */
    @NotNull
    public GitRef getCurrent() throws GitException {
        notSupported();
        return null;
    }

    @NotNull
    public List getLocalBranches() throws GitException {
        notSupported();
        return null;
    }

    @NotNull
    public List getRemoteBranches() throws GitException {
        notSupported();
        return null;
    }

    @NotNull
    public List listRefs(String entry) throws GitException {
        notSupported();
        return null;
    }

    /**
     * With the flag true, a ref whose short name is feature and start point text main, the
     * arguments are -f --no-track feature main; without a start point that last argument is left
     * out, so git starts the branch at HEAD.
     */
    public void createBranch(@NotNull GitRef entry, @Nullable TextSource2 gitCommandsId, boolean repoConnection, @NotNull CommandLog localBranches) {
        if (entry == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (localBranches == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else {
            List arguments = new ArrayList();
            if (repoConnection) {
                arguments.add("-f");
            }

            // --no-track keeps git from setting up upstream tracking even when the start point is
            // a remote branch; setUpstream sets it separately.
            arguments.add("--no-track");
            arguments.add(entry.getShortName());
            if (gitCommandsId != null) {
                arguments.add(gitCommandsId.getText());
            }

            this.runGit("branch", arguments, localBranches);
        }
    }

    /**
     * -D deletes even an unmerged branch; for a remote ref whose short name is origin/topic the
     * arguments become -D -r origin/topic, and -r must precede the name for git to look among
     * remote-tracking refs.
     */
    public void deleteBranch(@NotNull GitRef entry, @NotNull CommandLog gitCommandsId) {
        if (entry == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (gitCommandsId == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            List arguments = new ArrayList();
            arguments.add("-D");
            if (entry.isRemote()) {
                arguments.add("-r");
            }

            arguments.add(entry.getShortName());
            this.runGit("branch", arguments, gitCommandsId);
        }
    }

    /**
     * -M renames even when the new name already exists, replacing that branch; the first string is
     * the old name and the second the new, e.g. -M old new.
     */
    public void renameBranchTo(String entry, String gitCommandsId, @NotNull CommandLog remoteBranches) {
        if (remoteBranches == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else {
            List oldBranches = new ArrayList();
            oldBranches.add("-M");
            oldBranches.add(entry);
            oldBranches.add(gitCommandsId);
            this.runGit("branch", oldBranches, remoteBranches);
        }
    }

    /**
     * Both refs are used by short name and are not null-checked, so a null ref fails at
     * getShortName with NullPointerException before git runs.
     */
    public void setUpstream(GitRef entry, GitRef gitCommandsId, @NotNull CommandLog tagExistsErrorPattern) {
        if (tagExistsErrorPattern == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else {
            List remoteBranches = new ArrayList();
            // The ref to track, then the branch (git 1.8 and later no longer take --set-upstream).
            remoteBranches.add("--set-upstream-to=" + gitCommandsId.getShortName());
            // For branch feature tracking origin/feature the arguments are
            // --set-upstream-to=origin/feature feature.
            remoteBranches.add(entry.getShortName());
            this.runGit("branch", remoteBranches, tagExistsErrorPattern);
        }
    }

    /**
     * Forced deletion is not built here; deleteBranch already passes -D.
     */
    public void forceDeleteBranch(GitRef entry, CommandLog gitCommandsId) throws GitException {
        notSupported();
    }

    /**
     * For name v1, force true, a message present and target text abc, the arguments are -f -F
     * followed by the temp file path, then v1 abc. With -F git makes an annotated tag; without a
     * message no file and no -F are used, so git makes a lightweight tag.
     */
    public void createTag(@NotNull String entry, @Nullable TextSource2 gitCommandsId, boolean tagExistsErrorPattern, String remoteBranches, @NotNull CommandLog oldBranches) throws BaseAppException {
        if (entry == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (oldBranches == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        } else {
            // The file is created first so its path can follow -F; if creating or writing it
            // fails, BaseAppException is thrown before git runs.
            File tempFile = this.createMessageFile(remoteBranches);
            List arguments = new ArrayList();
            if (tagExistsErrorPattern) {
                arguments.add("-f");
            }

            if (tempFile != null) {
                arguments.add("-F");
                arguments.add(tempFile.getAbsolutePath());
            }

            arguments.add(entry);
            if (gitCommandsId != null) {
                arguments.add(gitCommandsId.getText());
            }

            // The finally block removes the message file whether git succeeds or throws.
            try {
                this.runGit("tag", arguments, oldBranches);
            } finally {
                if (tempFile != null) {
                    tempFile.delete();
                }

            }

        }
    }

    /**
     * Arguments are -d and the tag name, e.g. -d v1.
     */
    public void deleteTag(@NotNull String entry, @NotNull CommandLog gitCommandsId) {
        if (entry == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (gitCommandsId == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            List arguments = new ArrayList();
            arguments.add("-d");
            arguments.add(entry);
            this.runGit("tag", arguments, gitCommandsId);
        }
    }

    /**
     * Returns null for a null message, which createTag reads as no -F; otherwise creates an
     * addTag-…-message.txt temp file in the temp directory and writes the message, wrapping either
     * IOException in BaseAppException, with the file path once it is known. An empty message still
     * produces a file.
     */
    private File createMessageFile(String message) throws BaseAppException {
        if (message == null) {
            return null;
        } else {
            File operations;
            try {
                operations = File.createTempFile("addTag-", "-message.txt", this.tempDirectory);
            } catch (IOException entry) {
                throw new BaseAppException("Could not create file for saving the tag message.", entry);
            }

            try {
                FileCopier.write(operations, message);
                return operations;
            } catch (IOException entry) {
                throw new BaseAppException("Could not write the tag message to file '" + operations.getAbsolutePath() + "'.", entry);
            }
        }
    }
}
