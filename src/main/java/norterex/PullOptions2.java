/*
 * Holds the update and merge choices that seed PullDialog2's checkboxes and receive its results.
 */
package norterex;

public interface PullOptions2 {
    boolean isUpdateChecked();

    boolean isMergeChecked();

    void setFlags(boolean update, boolean merge);
}
