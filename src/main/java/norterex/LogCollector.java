/*
 * Turns status callbacks into nodes added to a result filter, making sure every ancestor directory
 * of a file has a node first. visit and onFileState share the visited set, so a directory that was
 * already reported, or already synthesized, is not added twice. onChange also asks the refresh
 * handler to refresh each time the parent directory of consecutive files changes.
 */
package norterex;

import java.util.HashSet;
import java.util.Set;

class LogCollector implements StatusListener {
    private final StatusResult request;
    private final ResultFilter sink;
    private final RefreshHandler refreshCallback;
    private final Cancellable resolver;
    private final Changeset root;
    /**
     * Paths that already have a node in the sink. onFileState fills it as well, so visit will not
     * overwrite an explicitly reported directory.
     */
    private final Set visited;
    /**
     * Parent directory of the last file from onChange. It starts as null, so the first file always
     * triggers a refresh.
     */
    private FilePath lastParent;

    public LogCollector(StatusResult request, ResultFilter sink, RefreshHandler refreshCallback, Cancellable resolver, boolean recursive, Changeset root) {
        this.request = request;
        this.sink = sink;
        this.refreshCallback = refreshCallback;
        this.resolver = resolver;
        this.root = root;
        this.visited = new HashSet();
    }

    public void onChange(WorkingCopyRecord info) {
        FilePath path = info.getRepository();
        // Ancestors are added before the file itself. The sink therefore holds parent nodes before
        // any child.
        this.visit(path.getParent(), this.sink);
        StatusRecord statusRecord = info.getStatus();
        DirstateEntry dirstateEntry = info.getEntry();
        long size = info.getSize();
        long time = info.getTime();
        boolean exec = info.isExecutable();
        this.sink.add(new WorkingFileNode(path, path, path, this.root, statusRecord, dirstateEntry, info.getKind(), exec, false, size, time), false, null);
        FilePath dir = path.getParent();
        // Example: files a/x, a/y, b/z give two refreshes, one for a and one for b, because a/y
        // has the same parent as a/x.
        if (!ObjectUtils.equal(this.lastParent, dir)) {
            this.lastParent = dir;
            this.refreshCallback.refresh();
        }
    }

    public void onFileState(FileStatus2 diff) {
        FilePath __path = diff.getRepository();
        // The reported path is relative to the repository and is resolved against the root
        // changeset's id to get the key used in the sink.
        FilePath path = FilePath.resolve(this.root.getId(), __path);
        FileStatusNode oldNode = (FileStatusNode) this.sink.get(path, false);
        // An existing node keeps its merged kind, so a later state report does not drop the merged
        // kind already computed. Without a node, the kind starts as NONE.
        MergedKind merged = oldNode != null ? oldNode.getKindValue() : MergedKind.NONE;
        this.sink.add(new PathStatusNode(path, __path, __path, __path, this.root, this.root, diff.getKind(), merged, StatusFlag.bits(this.request.getFlags().get(__path))), __path.isRoot(), this.root);
        this.visited.add(path);
    }

    public boolean isCancelled() {
        return this.resolver.isCancelled();
    }

    private void visit(FilePath path, ResultFilter z) {
        // Set.add returns false for a path seen before, which stops recursion at the first known
        // ancestor.
        if (!this.visited.add(path)) {
            return;
        }

        if (!path.isRoot()) {
            // The recursion climbs to the root before anything is added, so nodes are added from
            // the root down.
            this.visit(path.getParent(), z);
        }

        FileStatusNode n = (FileStatusNode) z.get(path, true);
        if (n == null) {
            // A missing directory gets a synthesized TRACKED node carrying the request's flags for
            // that path.
            z.add(new PathStatusNode(path, path, path, path, this.root, this.root, FileStatusKind.TRACKED, MergedKind.NONE, StatusFlag.bits(this.request.getFlags().get(path))), false, null);
        } else if (this.request.isTracked(path, false)) {
            // An existing node is added again only when the request reports the path as tracked.
            z.add(n, false, null);
        }
    }
}
