/*
 * Model listener: each change notice, whatever cache it carries, makes the controller's selection
 * manager schedule a refresh.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

class RefreshListener2 implements ObjectListener {
    final LogController controller;

    RefreshListener2(LogController controller) {
        this.controller = controller;
    }

    public void onChanged(@Nullable CommitGraphCache ignored) {
        controller.selectionManager.scheduleRefresh();
    }

    @Override
    public void accept(Object source) {
        // A source that is not a CommitGraphCache fails the cast.
        onChanged((CommitGraphCache) source);
    }
}
