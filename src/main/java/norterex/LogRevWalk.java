/*
 * A RevWalk that creates LogCommit objects, so LogQuery can cast each commit it iterates.
 */
package norterex;

import org.eclipse.jgit.lib.AnyObjectId;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;

class LogRevWalk extends RevWalk {
    public LogRevWalk(LocalRepository repository) {
        super(repository.getRepository());
    }

    protected RevCommit createCommit(AnyObjectId id) {
        return new LogCommit(id);
    }
}
