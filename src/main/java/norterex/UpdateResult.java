package norterex;

/**
 * The kinds of answer an update check reports to its listener.
 */
public enum UpdateResult
{
    NEW_VERSION,
    MAJOR_UPGRADE,
    INFO
}
