/*
 * Scan task that RemoveUntrackedCommand queues for a single selected entry. It passes the snapshot
 * the scan produces to the owner's removeFiles, which either shows a nothing-to-remove message or
 * opens the remove dialog.
 */
package norterex;

class RemoveFilesCallback extends ScanTask {
    final RemoveUntrackedCommand owner;

    RemoveFilesCallback(RemoveUntrackedCommand owner, EntryMatcher matcher, PathSetMarker paths, FileSource source)
    {
        super(matcher, paths, source);
        this.owner = owner;
    }

    @Override
    protected void onResult(Snapshot snapshot) {
        if (snapshot == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        owner.removeFiles(snapshot);
    }
}
