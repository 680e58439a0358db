/*
 * Runnable holding a directory count and a file count; showCounts uses it to repeat itself on the
 * SWT thread when it is called from another thread.
 */
package norterex;

class SelectionCountTask implements Runnable {
    final int dirCount;
    final int fileCount;
    final CloneStatusPanel owner;

    SelectionCountTask(CloneStatusPanel owner,final int numDirs, final int numFiles) {
        this.owner = owner;
        this.dirCount = numDirs;
        this.fileCount = numFiles;
    }

    @Override
    public void run() {
        this.owner.showCounts(this.dirCount, this.fileCount);
    }
}
