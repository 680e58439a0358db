/*
 * Computes file-name completions for a text field. The query up to its last slash or backslash
 * names the directory to list. The rest is a case-insensitive prefix that filters the listing,
 * optionally down to directories only. Relative directories resolve against an optional base
 * directory, and results become PathEntry candidates sorted by PathComparator. attach wires a
 * completion to a Text with the Ctrl+Space trigger and tilde expansion.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.bindings.keys.ParseException;
import org.eclipse.swt.widgets.Text;

public class PathCompletion implements CompletionView {
    /**
     * Parsed once in the static initializer; a parse failure surfaces as a class initialization
     * error.
     */
    private static final KeyStroke completionKey;
    private final boolean directoriesOnly;
    /**
     * While this is null, a query without a separator yields no completions, and relative
     * directories stay plain relative File objects.
     */
    private File baseDirectory;
    
    public static PathCompletion create(final Text text, final boolean directoriesOnly) {
        if (text == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final PathCompletion pathCompletion = new PathCompletion(directoriesOnly);
        attach(text, pathCompletion);
        return pathCompletion;
    }
    
    public static void attach(final Text text, final PathCompletion completion) {
        if (text == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (completion == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        final TextAccess textSource = new TextAccess(text);
        // The same TextAccess serves as both the text source and the query store that receives
        // committed paths.
        new CompletionAdapter(textSource, completion, PathCompletion.completionKey, textSource, text);
        text.addModifyListener(new TildeExpander(text));
    }
    
    protected PathCompletion(final boolean directoriesOnly) {
        this.directoriesOnly = directoriesOnly;
    }
    
    public List getCompletions(final String query, final int offset) {
        // 92 is '\\' and 47 is '/', and whichever occurs later wins. "src/ma" gives 3,
        // "C:\\dir\\fi" gives 6, and no separator gives -1.
        int effOffset = Math.max(query.lastIndexOf(92), query.lastIndexOf(47));
        File baseDir = null;
        if (effOffset >= 0) {
            // The separator is kept. "src/ma" gives the directory "src/" and the prefix "ma".
            String relBase = query.substring(0, effOffset + 1);
            baseDir = new File(relBase);
            // Absolute paths are used as typed; relative ones are joined to the base directory.
            if (this.baseDirectory != null && !baseDir.isAbsolute()) {
                baseDir = new File(this.baseDirectory, relBase);
            }
        }
        else {
            if (this.baseDirectory == null) {
                return Collections.emptyList();
            }
            baseDir = this.baseDirectory;
        }
        // filterCandidates removes items through the iterator, so the list returned here must
        // support removal.
        final List entries = FileCopier.listFiles(baseDir);
        // Lowercased so that matches compares without regard to case; an empty prefix keeps every
        // entry that the directoriesOnly rule allows.
        final String prefix = query.substring(effOffset + 1).toLowerCase();
        this.filterCandidates(prefix, entries);
        // A single entry whose name already equals the prefix leaves nothing to complete.
        // "src/main" with only "main" listed returns an empty list.
        if (entries.size() == 1 && ((File) entries.iterator().next()).getName().equalsIgnoreCase(prefix)) {
            return Collections.emptyList();
        }
        if (entries.isEmpty()) {
            return Collections.emptyList();
        }
        // Entries of a "../" query are offered relative to the base directory.
        if (this.baseDirectory != null && query.startsWith("../")) {
            final String basePath = this.baseDirectory.getPath();
            final List subsubst = new ArrayList(entries.size());
            Iterator iterator = entries.iterator();
            while (iterator.hasNext()) {
                final File entry = (File) iterator.next();
                final String path = entry.getPath();
                // Drops the base path and one separator. With base "/w/p", the entry "/w/p/../lib"
                // becomes "../lib".
                final String subst = path.substring(basePath.length() + 1);
                subsubst.add(new File(subst));
            }
            final List entries2 = this.wrapEntries(subsubst);
            return entries2;
        }
        List<PathEntry> entries2 = this.wrapEntries(entries);
        return entries2;
    }
    
    public void setBaseDirectory(final File baseDirectory) {
        this.baseDirectory = baseDirectory;
    }
    
    private void filterCandidates(final String prefix, final Collection candidates) {
        final Iterator it = candidates.iterator();
        while (it.hasNext()) {
            final File candidate = (File) it.next();
            if (this.matches(candidate, prefix)) {
                continue;
            }
            it.remove();
        }
    }
    
    private boolean matches(final File candidate, final String prefix) {
        if (prefix.length() > 0 && !candidate.getName().toLowerCase().startsWith(prefix)) {
            return false;
        }
        // The name test comes first; with directoriesOnly set, files that pass it are still
        // dropped.
        return !this.directoriesOnly || candidate.isDirectory();
    }
    
    private List wrapEntries(final List entries) {
        final List wrapped = new ArrayList(entries.size());
        for (File file : (List<File>) entries) {
            wrapped.add(new PathEntry(file));
        }
        Collections.sort(wrapped, new PathComparator(this));
        return wrapped;
    }
    
    /**
     * Directories count as navigable. On macOS, so does any name containing ".app" past the first
     * character, such as "Mail.app", but not ".app" alone.
     */
    static boolean isNavigable(final File file) {
        if (file.isDirectory()) {
            return true;
        }
        final String name = file.getName();
        return Platform.isMac() && name.lastIndexOf(".app") > 0;
    }
    
    static boolean isHiddenFile(final File file) {
        return file.isHidden();
    }
    
    static {
        try {
            completionKey = KeyStroke.getInstance("Ctrl+Space");
        }
        catch (ParseException e) {
            throw new CgRuntimeException("could not parse keystroke");
        }
    }
}
