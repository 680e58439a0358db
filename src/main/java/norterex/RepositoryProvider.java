package norterex;

import java.io.File;
import java.util.Set;

/**
 * The version control specific part of a status scan for one repository root: collects the file
 * states, refreshes the repository record and folds the states into the root node.
 */
public interface RepositoryProvider {

    FilePath resolveUnder(FilePath rel);

    StatusResult queryLog(StatusResult columns, FileStatusNode information, ResultFilter visibility, ResultFilter2 trackedOnly, RefreshHandler root, ChangeBuffer changeBuffer, ChangesetTarget changeset, Changeset directory, boolean includeUnresolved, boolean includeIgnored) throws QueryException;

    boolean refresh(File location, FilePath root, ChangesetTarget target);

    boolean supportsRevert(FileStatusNode nodeData);

    boolean isUnversioned(FileStatusNode nodeData);

    ComputedStatus computeStatus(StatusRequest info);

    void resolveConflicts(FileStatusNode r, Set afterFinish);

    void close();

    boolean needsUpdate(FileStatusNode p);
}
