/*
 * Contract for reading and changing the repo selection, refreshing the view, reading the filter
 * and pausing or resuming.
 */
package norterex;

public interface CloneController {
    RepoEntry2 getSelection();

    void setSelection(final RepoEntry2 repoEntry, final boolean focus);

    void refreshView();

    void clearSelection();

    SetFilter getFilter();

    boolean isBusy();

    void pause();

    void resume();
}
