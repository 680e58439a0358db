package norterex;

/**
 * The change state a node takes over from its children: MODIFIED as soon as one of them is
 * modified, NONE otherwise.
 */
public enum MergedKind {
    NONE, MODIFIED;

    /**
     * Folds one more kind into the kind collected so far.
     */
    public static MergedKind merge(MergedKind merged, MergedKind kind) {
        return merged == MODIFIED || kind == MODIFIED ? MODIFIED : NONE;
    }
}
