/*
 * Receives DependencyGraph results: each resolved node with its parent labels and location, and
 * each finished label.
 */
package norterex;

import java.util.List;

public interface GraphListener {
    void onResolved(Label2 label, List parentLabels, FilePath location) throws BaseAppException;

    void onFinished(Label2 label);
}
