package norterex;

/**
 * A reference that reports whether it is local or remote, and gives its display and full names.
 */
public interface RefItem {
    boolean isLocal();
    boolean isRemote();
    String getDisplayName();
    String getFullName();
}
