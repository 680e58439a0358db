/*
 * Receives an SVNKit diff drive and keeps only property changes, recording each accepted one into
 * a FileChanges under the path it belongs to. Opening or adding a directory or file sets the
 * current path and closing one moves it to the parent, so a directory property change that arrives
 * later is filed under the right directory. Each property name passes a filter that drops some
 * names outright and others according to the owning SvnDiffBuilder's IgnoreSettings; text deltas,
 * deletions and absent entries are ignored. Failures while recording are raised as SVNExceptions
 * so they travel out through the SVNKit diff call.
 */
package norterex;

import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.internal.wc.SVNErrorManager;
import org.tmatesoft.svn.core.io.ISVNEditor;
import org.tmatesoft.svn.core.io.diff.SVNDiffWindow;
import org.tmatesoft.svn.util.SVNLogType;

class DiffEditor implements ISVNEditor {

    private static final String PROP_EXECUTABLE = "svn:executable";
    private static final String PROP_SPECIAL = "svn:special";
    private static final String PROP_IGNORE = "svn:ignore";
    private static final String PROP_EOL_STYLE = "svn:eol-style";
    private static final String PROP_MIME_TYPE = "svn:mime-type";
    private static final String PROP_EXTERNALS = "svn:externals";
    private static final String PROP_MERGEINFO = "svn:mergeinfo";

    private final FileChanges result;

    /**
     * Path of the directory or file currently open; directory property changes are recorded
     * against it.
     */
    private String currentPath;

    /**
     * Supplies the IgnoreSettings consulted for every property name.
     */
    final SvnDiffBuilder owner;

    public DiffEditor(final SvnDiffBuilder owner) {
        this.owner = owner;
        this.result = new FileChanges();
        this.currentPath = "";
    }

    public void targetRevision(final long revision) {
    }

    public void openRoot(final long revision) {
        // The root is the empty path, the same value parentOf returns for a top-level entry.
        currentPath = "";
    }

    public void deleteEntry(final String path, final long revision) {
    }

    public void absentDir(final String path) {
    }

    public void absentFile(final String path) {
    }

    public void addDir(final String path, final String copyFromPath, final long copyFromRevision) {
        this.currentPath = path;
    }

    public void openDir(final String path, final long revision) {
        this.currentPath = path;
    }

    public void changeDirProperty(final String name, final SVNPropertyValue value) throws SVNException {
        try {
            // Directory property changes carry no path, so they go to currentPath as set by the
            // latest open, add or close.
            applyFileProperty(currentPath, name, value);
        } catch (DcommitException e) {
            // report the failure as an SVNKit error
            SVNErrorMessage message = SVNErrorMessage.create(SVNErrorCode.UNKNOWN, e);
            // SVNErrorManager.error throws an SVNException carrying this message, which is how a
            // DcommitException leaves the editor.
            SVNErrorManager.error(message, SVNLogType.CLIENT);
        }
    }

    public void closeDir() {
        this.currentPath = parentOf(currentPath);
    }

    /**
     * Drops the last path segment: "trunk/src/A.java" gives "trunk/src", and "A.java" with no
     * slash gives the empty root path.
     */
    private static String parentOf(final String path) {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? "" : path.substring(0, slash);
    }

    public void addFile(final String path, final String copyFromPath, final long copyFromRevision) {
        this.currentPath = path;
    }

    public void openFile(final String path, final long revision) {
        this.currentPath = path;
    }

    public void changeFileProperty(final String path, final String name, final SVNPropertyValue value) throws SVNException {
        try {
            applyFileProperty(path, name, value);
        } catch (DcommitException e) {
            // report the failure as an SVNKit error
            SVNErrorMessage message = SVNErrorMessage.create(SVNErrorCode.UNKNOWN, e);
            SVNErrorManager.error(message, SVNLogType.CLIENT);
        }
    }

    public void closeFile(final String path, final String textChecksum) {
        // After a file closes, later directory property changes belong to its enclosing directory,
        // so the path steps back to the file's parent.
        this.currentPath = parentOf(path);
    }

    public SVNCommitInfo closeEdit() {
        return null;
    }

    public void abortEdit() {

    }

    public void applyTextDelta(final String path, final String baseChecksum) {
    }

    public OutputStream textDeltaChunk(final String path, final SVNDiffWindow diffWindow) {
        return null;
    }

    public void textDeltaEnd(final String path) {
    }

    private void applyFileProperty(@NotNull final String path, @NotNull final String name, final SVNPropertyValue value) throws DcommitException {
        if (isRelevantProperty(name)) {
            result.setProperty(path, name, value);
        }
    }

    private boolean isRelevantProperty(@NotNull final String property) {
        // svn:executable, svn:special and svn:mergeinfo are always dropped; svn:ignore,
        // svn:eol-style together with svn:mime-type, and svn:externals are dropped only when their
        // setting says so; any other name is kept only if PropertyUtils supports it.
        IgnoreSettings settings = owner.getSettings();
        if (PROP_EXECUTABLE.equals(property)) {
            return false;
        }
        if (PROP_SPECIAL.equals(property)) {
            return false;
        }
        if (PROP_IGNORE.equals(property) && settings.skipIgnore()) {
            return false;
        }
        if (PROP_EOL_STYLE.equals(property) && settings.skipEolAndMimeType()) {
            return false;
        }
        if (PROP_MIME_TYPE.equals(property) && settings.skipEolAndMimeType()) {
            return false;
        }
        if (PROP_EXTERNALS.equals(property) && settings.skipExternals()) {
            return false;
        }
        if (PROP_MERGEINFO.equals(property)) {
            return false;
        }
        return PropertyUtils.isSupported(property);
    }

    /**
     * Returns the one FileChanges instance that every callback writes into, so it is complete only
     * after the diff drive has finished.
     */
    public FileChanges getResult() {
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        else {
            return result;
        }
    }
}
