/*
 * Keeps the non-empty ChangeEntry values of a collection, in their order, and answers status
 * queries on them. matching turns each entry's status into a StatusRecord for the filter and wraps
 * each accepted entry as a RevisionFile, while containsAny compares statuses directly.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The file changes of the changes view with their status, to be picked by status.
 */
public final class ChangeStatusLog implements RevisionLog {
    @NotNull
    private final List changes = new ArrayList();

    /**
     * Takes the ChangeEntry values among the given ones, empty ones left out.
     */
    public ChangeStatusLog(@NotNull Collection values) {
        // Values of any other type are dropped without error.
        for (Iterator it = values.iterator(); it.hasNext();) {
            final Object value = it.next();
            if (value instanceof ChangeEntry && !((ChangeEntry) value).isEmpty()) {
                this.changes.add(value);
            }
        }
    }

    @NotNull
    public List matching(@NotNull EntryMatcher filter) {
        final List result = new ArrayList();
        for (Iterator it = this.changes.iterator(); it.hasNext();) {
            final ChangeEntry change = (ChangeEntry) it.next();
            // The filter sees only the status: the three flags are false and the last field is
            // null, so a filter that tests them always finds them unset.
            if (filter.matches(new StatusRecord(change.getStatus(), false, false, false, null))) {
                result.add(new ChangedFile(change));
            }
        }
        return result;
    }

    /**
     * True when a change has one of the given statuses.
     */
    public boolean containsAny(@NotNull Set statuses) {
        for (Iterator it = this.changes.iterator(); it.hasNext();) {
            if (statuses.contains(((ChangeEntry) it.next()).getStatus())) {
                return true;
            }
        }
        return false;
    }

    private static final class ChangedFile implements RevisionFile {
        private final ChangeEntry change;

        ChangedFile(ChangeEntry change) {
            this.change = change;
        }

        @NotNull
        public FileSource getSource(boolean flag) {
            // The flag is ignored; the working-copy side is returned, never the revision side.
            return this.change.getSource();
        }

        @NotNull
        public FileStatus getStatus() {
            return this.change.getStatus();
        }
    }
}
