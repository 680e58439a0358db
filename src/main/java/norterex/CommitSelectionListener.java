/*
 * Callback told which commit was selected, with its repository, phase and restore flag.
 */
package norterex;

/**
 * Called for commit selection.
 */
public interface CommitSelectionListener {
    public void onCommitSelected(
            FileSource repository,
            Phase phase,
            boolean isRestore
    );
}
