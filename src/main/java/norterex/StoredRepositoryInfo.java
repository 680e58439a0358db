package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The log state of one repository: the stored ref selection, the entered history (both kept in
 * its section of the stored UI state) and the filter dialog's settings. The refs are read from
 * the repository on each call.
 */
final class StoredRepositoryInfo implements RepositoryInfo {

    private static final Logger3 LOG = LoggerFactory.getLogger("norterex.log.state");

    private final File directory;
    private final IDialogSettings settings;
    private final FilterState dialogSettings = new FilterState();
    private final TableSettings tableSettings = new TableSettings();

    StoredRepositoryInfo(@NotNull File directory, @NotNull IDialogSettings settings) {
        this.directory = directory;
        this.settings = settings;
    }

    @NotNull
    public File getDirectory() {
        return directory;
    }

    /**
     * The full names of the repository's refs; none if it cannot be read.
     */
    @NotNull
    public List getRefs() {
        try {
            final Repository repository = new FileRepositoryBuilder().findGitDir(directory).build();
            try {
                final List refs = new ArrayList(repository.getAllRefs().keySet());
                Collections.sort(refs);
                return refs;
            } finally {
                repository.close();
            }
        } catch (IOException e) {
            LOG.warn("Cannot read the refs of " + directory + ": " + e.getMessage());
            return new ArrayList();
        } catch (IllegalArgumentException e) {
            // no Git directory found
            return new ArrayList();
        }
    }

    @Nullable
    public synchronized String load() {
        return settings.get("selection");
    }

    public synchronized void save(@Nullable String value) {
        settings.put("selection", value);
    }

    /**
     * The latest entry comes first; an entry given again moves to the front.
     */
    public synchronized void add(@NotNull String entry) {
        final List entries = getEntries();
        entries.remove(entry);
        entries.add(0, entry);
        settings.put("entries", (String[]) entries.toArray(new String[entries.size()]));
    }

    @NotNull
    public synchronized List getEntries() {
        final String[] entries = settings.getArray("entries");
        return entries != null ? new ArrayList(Arrays.asList(entries)) : new ArrayList();
    }

    @NotNull
    public FilterState getDialogSettings() {
        return dialogSettings;
    }

    @NotNull
    public TableKey getOptions() {
        return tableSettings;
    }
}
