package norterex;

/**
 * The state of a working tree file against the index and HEAD, shown by its name. getIndex gives
 * the order of the state column.
 */
public enum FileState {
    MODIFIED("Modified"),
    TYPE_CHANGED("Type Changed"),
    ADDED("Added"),
    REMOVED("Removed"),
    MISSING("Missing"),
    REPLACED("Replaced"),
    UNVERSIONED("Unversioned"),
    IGNORED("Ignored"),
    UNCHANGED("Unchanged");

    private final String text;

    FileState(String text) {
        this.text = text;
    }

    public int getIndex() {
        return ordinal();
    }

    @Override
    public String toString() {
        return text;
    }
}
