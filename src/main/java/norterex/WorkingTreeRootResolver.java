/*
 * Finds the working tree root that contains a project path and memoises the answer per directory.
 * A file is resolved through its parent directory, so all files in one directory share a single
 * lookup. Results are kept for the life of the resolver, which expandPaths creates once per call.
 */
package norterex;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class WorkingTreeRootResolver {

    private static final Log LOG = LogFactory.getLog("norterex.refresh.thread");

    private final Map<File, File> rootCache = new HashMap<>();
    private final GitProject repository;

    public WorkingTreeRootResolver(GitProject repository) {
        this.repository = repository;
    }

    public File getWorkingTreeRoot(FilePath fullPath) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Checking working tree root for " + fullPath);
        }
        File candidate = this.repository.getFile(fullPath);
        if (candidate.isFile()) {
            candidate = candidate.getParentFile();
        }
        // Testing containsKey rather than null means a null root is cached too and is not looked
        // up again.
        if (!this.rootCache.containsKey(candidate)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Determining working tree root for " + fullPath);
            }
            File root = LocalRepository.findWorkTree(candidate, this.repository.getFs());
            this.rootCache.put(candidate, root);
        }
        return this.rootCache.get(candidate);
    }
}
