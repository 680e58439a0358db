package norterex;

/**
 * An item of a tree that is sorted by its sort key.
 */
public interface TreeItem {

    Comparable getSortKey();
}
