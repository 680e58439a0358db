package norterex;

/**
 * Contains all the column titles.
 */
public final class ColumnTitles {
    // ---------------------------------------------------------------------
    // Static methods
    // ---------------------------------------------------------------------

    /**
     * ID title.
     *
     * @return title
     */
    public static String getIdTitle() {
        // These titles are also the keys of ColumnVisibility's defaults. They must differ from one
        // another and from the message title passed there, or two columns share one visibility
        // entry.
        return "ID"; //NON-NLS
    }

    /**
     * Author title.
     *
     * @return title
     */
    public static String getAuthorTitle() {
        return "Author"; //NON-NLS
    }

    /**
     * Author (email) title.
     *
     * @return title
     */
    public static String getAuthorEmailTitle() {
        return "Author (Email)"; //NON-NLS
    }

    /**
     * Date title.
     *
     * @return title
     */
    public static String getDateTitle() {
        return "Date"; //NON-NLS
    }

    /**
     * Committer title.
     *
     * @return title
     */
    public static String getCommitterTitle() {
        return "Committer"; //NON-NLS
    }

    /**
     * Committer (email) title.
     *
     * @return title
     */
    public static String getCommitterEmailTitle() {
        return "Committer (Email)"; //NON-NLS
    }

    /**
     * Commit date title.
     *
     * @return title
     */
    public static String getCommitDateTitle() {
        return "Commit Date"; //NON-NLS
    }

    /**
     * Message title.
     *
     * @return title
     */
    public static String getMessageTitle() {
        return "Message"; //NON-NLS
    }

    /**
     * SVN revision title.
     *
     * @return title
     */
    public static String getSvnRevTitle() {
        // This column is only added by addExtraColumns(true).
        return "SVN Rev."; //NON-NLS
    }
}
