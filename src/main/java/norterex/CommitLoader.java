package norterex;

import java.io.IOException;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Loads the commit a revision ref points to from the bridge's repository. load must run before
 * the getters.
 */
public final class CommitLoader {

    @NotNull
    private final FileWatcher2 store;
    @NotNull
    private final RevisionRef ref;
    private RevCommit commit;

    public CommitLoader(@NotNull FileWatcher2 store, @NotNull RevisionRef ref) {
        this.store = store;
        this.ref = ref;
    }

    /**
     * Parses the commit with its headers and parents.
     */
    public void load() {
        RevWalk walk = new RevWalk(store.getRepository());
        try {
            commit = walk.parseCommit(ref.getObjectId());
        } catch (IOException e) {
            throw sneakyThrow(DcommitException.wrap(e));
        } finally {
            walk.release();
        }
    }

    @NotNull
    public RevCommit getCommit() {
        return Assertions.assertNotNull(commit);
    }

    /**
     * The SVN revision of the loaded commit; null when it has none.
     */
    @Nullable
    public RevisionKey getRevisionState() {
        return RevisionKeys.parse(getCommit());
    }

    @NotNull
    public ObjectId getCommitId() {
        return getCommit().getId();
    }

    // rethrows the given throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
