package norterex;

/**
 * How much of a repository an operation changed, and so how much has to be scanned again.
 */
public enum Phase {
    ALL, CLONE, CURRENT, DEFAULT, DESELECTED, FILES, FULL, LOCAL, PARENT, PATH, REFRESH, ROOT, SELECTED, STASHES
}
