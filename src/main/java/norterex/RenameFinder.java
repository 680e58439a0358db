/*
 * Finds renamed and copied files between two trees with JGit's RenameDetector and returns them
 * keyed by new path. One TreeWalk and one detector are reused for every call, so each call resets
 * both first.
 */
package norterex;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;
import org.eclipse.jgit.diff.DiffEntry;
import org.eclipse.jgit.diff.RenameDetector;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.treewalk.TreeWalk;

public class RenameFinder {

    private final static Logger3 LOG = LoggerFactory.getLogger("norterex.log.rename");

    private final TreeWalk treeWalk;
    private final RenameDetector renameDetector;

    public static RenameFinder create(LocalRepository repository) {
        TreeWalk treeWalk = new TreeWalk(repository.getRepository());
        treeWalk.setRecursive(true);
        RenameDetector renameDetector = new RenameDetector(repository.getRepository());
        return new RenameFinder(treeWalk, renameDetector);
    }

    private RenameFinder(TreeWalk treeWalk, RenameDetector renameDetector) {
        this.treeWalk = treeWalk;
        this.renameDetector = renameDetector;
    }

    /**
     * Slot 0 is the old tree and slot 1 the new one, so each DiffEntry's old path comes from first
     * and its new path from second. IOExceptions are wrapped in BaseAppException.
     */
    @SneakyThrows
    public RenameMap findRenames(ObjectId first, ObjectId second) {
        Map<FilePath, RenameInfo> renames = new HashMap<FilePath, RenameInfo>();
        try {
            treeWalk.setRecursive(true);
            try {
                treeWalk.reset(new ObjectId[]{first, second});
            } catch (IOException exception) {
                throw new BaseAppException(exception);
            }
            List<DiffEntry> entries = DiffEntry.scan(treeWalk);

            // Clears the entries left from the previous call; otherwise they would be matched
            // again.
            renameDetector.reset();
            renameDetector.addAll(entries);
            if (LOG.isDebugEnabled())
                LOG.debug("Calculating renames between " + first + " and " + second);
            List<DiffEntry> renameEntries = renameDetector.compute();

            for (DiffEntry entry : renameEntries) {
                if (LOG.isDebugEnabled())
                    LOG.debug("  " + entry.toString());
                DiffEntry.ChangeType changeType = entry.getChangeType();
                // Additions, deletions and modifications that the detector did not pair are
                // skipped.
                if (changeType != DiffEntry.ChangeType.RENAME && changeType != DiffEntry.ChangeType.COPY)
                    continue;
                FilePath oldPath = FilePath.of(entry.getOldPath());
                FilePath newPath = FilePath.of(entry.getNewPath());
                // DiffEntry scores run from 0 to 100; dividing gives the 0.0 to 1.0 range that
                // RenameInfo requires, so 87 becomes 0.87.
                double score = entry.getScore() / 100.0;
                // Keyed by new path, so a later entry with the same new path replaces an earlier
                // one.
                renames.put(newPath, new RenameInfo(oldPath, score, changeType == DiffEntry.ChangeType.COPY));
            }

        } catch (IOException exception) {
            throw new BaseAppException(exception);
        }

        return new RenameMap(renames);
    }

}
