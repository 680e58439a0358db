package norterex;

/**
 * The sort order a column hands to its table.
 */
public interface Sorter {
}
