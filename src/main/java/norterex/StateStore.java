package norterex;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the log state of each repository (ref selection, history, filter settings) for as long as
 * the application runs. One state per repository directory.
 */
public final class StateStore {

    private final String name;
    private final Map states = new HashMap();

    public StateStore(@NotNull String name) {
        this.name = name;
    }

    @NotNull
    public synchronized RepositoryInfo getRepositoryInfo(@NotNull RepositoryPath root) {
        final File directory = root.getDirectory();
        StoredRepositoryInfo state = (StoredRepositoryInfo) states.get(directory);
        if (state == null) {
            state = new StoredRepositoryInfo(directory);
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
