package norterex;

/**
 * Which Subversion properties a commit leaves out of the properties it transfers.
 */
public interface IgnoreSettings {

    /**
     * Whether svn:ignore is left out.
     */
    boolean skipIgnore();

    /**
     * Whether svn:eol-style and svn:mime-type are left out.
     */
    boolean skipEolAndMimeType();

    /**
     * Whether svn:externals is left out.
     */
    boolean skipExternals();
}
