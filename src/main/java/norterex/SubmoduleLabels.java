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

    /**
     * Label of the check box that registers the submodule with the source's remote URL.
     */
    public static String getUseRemoteLabel() {
        return "Use remote URL";
    }
}
