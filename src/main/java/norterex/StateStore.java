package norterex;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.jetbrains.annotations.NotNull;

/**
 * Keeps the log state of each repository (ref selection, history, filter settings). One state per
 * repository directory; the ref selection and history are kept in the section of the stored UI
 * state named like this store, one subsection per directory.
 */
public final class StateStore {

    private final String name;
    private final IDialogSettings settings;
    private final Map states = new HashMap();

    public StateStore(@NotNull String name, @NotNull IDialogSettings settings) {
        this.name = name;
        this.settings = DialogSettings.getOrCreateSection(settings, name);
    }

    @NotNull
    public synchronized RepositoryInfo getRepositoryInfo(@NotNull RepositoryPath root) {
        final File directory = root.getDirectory();
        StoredRepositoryInfo state = (StoredRepositoryInfo) states.get(directory);
        if (state == null) {
            state = new StoredRepositoryInfo(directory, DialogSettings.getOrCreateSection(settings, directory.getAbsolutePath()));
            states.put(directory, state);
        }
        return state;
    }

    /**
     * The directories of the repositories that have a state.
     */
    @NotNull
    public synchronized Set getRepositoryRoots() {
        return Collections.unmodifiableSet(new HashSet(states.keySet()));
    }

    @Override
    public String toString() {
        return name;
    }
}
