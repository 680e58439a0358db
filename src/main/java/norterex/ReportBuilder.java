package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.io.ISVNReporter;
import org.tmatesoft.svn.core.io.ISVNReporterBaton;

/**
 * Collects the working copy state to describe to the server, then reports the paths in the order
 * they were added and finishes the report.
 */
final class ReportBuilder implements ISVNReporterBaton {

    private final List<Entry> entries = new ArrayList<Entry>();

    /**
     * The path is at the given revision; startEmpty means none of its children are present.
     */
    public void setPath(@NotNull String path, long revision, boolean startEmpty, @NotNull SVNDepth depth) {
        entries.add(new Entry(path, revision, startEmpty, depth));
    }

    /**
     * The path with all its children is at the given revision.
     */
    public void setRevision(@NotNull String path, long revision) {
        setPath(path, revision, false, SVNDepth.INFINITY);
    }

    public void report(ISVNReporter reporter) throws SVNException {
        for (Entry entry : entries) {
            reporter.setPath(entry.path, null, entry.revision, entry.depth, entry.startEmpty);
        }
        reporter.finishReport();
    }

    private static final class Entry {
        final String path;
        final long revision;
        final boolean startEmpty;
        final SVNDepth depth;

        Entry(String path, long revision, boolean startEmpty, SVNDepth depth) {
            this.path = path;
            this.revision = revision;
            this.startEmpty = startEmpty;
            this.depth = depth;
        }
    }
}
