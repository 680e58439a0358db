package norterex;

/**
 * Labels of the submodule pages.
 */
public final class SubmoduleLabels {

    private SubmoduleLabels() {
    }

    /**
     * Label of the field that takes the URL the submodule is cloned from.
     */
    public static String getSourceOptions() {
        return "Source URL";
    }
}
