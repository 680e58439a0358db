package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.jetbrains.annotations.NotNull;

/**
 * Collects the history of a commit for the Subversion bridge.
 */
public final class CommitHistory {

    private CommitHistory() {
    }

    /**
     * The commit and all its ancestors over every parent, each once, newest first. The commits
     * are parsed by a walk of their own, which is released before returning.
     */
    @NotNull
    public static List collect(@NotNull FileWatcher2 store, @NotNull RevCommit commit) {
        RevWalk walk = new RevWalk(store.getRepository());
        try {
            walk.markStart(walk.parseCommit(commit.getId()));
            List list = new ArrayList();
            for (RevCommit current : walk) {
                list.add(current);
            }
            return list;
        } catch (IOException e) {
            throw sneakyThrow(DcommitException.wrap(e));
        } finally {
            walk.release();
        }
    }

    // rethrows the given throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
