/*
 * Pairs two RemoteOperations, sending each call to the primary and repeating it once on the
 * fallback only when the primary throws GitException. listRemotes, createBranch and deleteBranch
 * declare BaseAppException, yet only GitException triggers the retry, so other failures come
 * straight from the primary. The constructor takes the delegates in primary, fallback order and
 * does not check them.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FallbackRemoteOperations implements RemoteOperations {
    private final RemoteOperations primary;
    private final RemoteOperations fallback;

    public FallbackRemoteOperations(RemoteOperations operations, RemoteOperations remoteOperations) {
        this.primary = operations;
        this.fallback = remoteOperations;
    }

    /**
     * The list comes from one delegate alone, never a merge of both.
     */
    public List listRemotes() throws BaseAppException {
        try {
            return primary.listRemotes();
        } catch (GitException operations) {
            return fallback.listRemotes();
        }
    }

    /**
     * Only the log is null-checked; the two flags and the fetch string pass through unchanged to
     * whichever delegate runs.
     */
    public void addRemote(boolean entry, boolean operations, String fetch, @NotNull CommandLog remoteOperations) throws GitException {
        if (remoteOperations == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else {
            try {
                primary.addRemote(entry, operations, fetch, remoteOperations);
            } catch (GitException operations2) {
                fallback.addRemote(entry, operations, fetch, remoteOperations);
            }
        }
    }

    /**
     * The Label2 and both flags are not checked here; the same arguments go to the fallback if the
     * primary throws GitException.
     */
    public void createBranch(Label2 entry, boolean operations, boolean fetch, @NotNull CommandLog remoteOperations) throws BaseAppException {
        if (remoteOperations == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else {
            try {
                primary.createBranch(entry, operations, fetch, remoteOperations);
            } catch (GitException operations2) {
                fallback.createBranch(entry, operations, fetch, remoteOperations);
            }
        }
    }

    public void deleteBranch(Label2 entry, @NotNull CommandLog operations) throws BaseAppException {
        if (operations == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            try {
                primary.deleteBranch(entry, operations);
            } catch (GitException operations2) {
                fallback.deleteBranch(entry, operations);
            }
        }
    }
}
