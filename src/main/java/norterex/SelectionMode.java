package norterex;

/**
 * Which changes of a file the commit dialog's selection refers to: the staged ones or the local
 * (working tree) ones.
 */
public enum SelectionMode {
    STAGED, LOCAL
}
