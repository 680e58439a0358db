/*
 * Judges whether a branch name is selectable and can show a message.
 */
package norterex;

public interface RevisionFilter {
    void showMessage(String message);

    boolean isSelectable(BranchName item);
}
