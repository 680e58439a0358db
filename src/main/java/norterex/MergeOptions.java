/*
 * Combines the merge settings with SelectionStore in one options type.
 */
package norterex;

public interface MergeOptions extends MergeSettings2, SelectionStore {
}
