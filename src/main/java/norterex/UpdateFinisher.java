/*
 * Created by AsyncUpdater.createFinisher; calls onItemChanged only when no look-ahead row exists
 * and no task holds the busy counter.
 */
package norterex;

class UpdateFinisher implements Updatable {

    final AsyncUpdater updater;

    UpdateFinisher(AsyncUpdater u) {
        updater = u;
    }

    public void update() {
        if (!updater.isAtEnd() || updater.busyFlag.isActive())
            return;

        updater.onItemChanged();
    }
}
