/*
 * Runnable that calls refresh on the model of the ModelChangeListener that created it.
 */
package norterex;

class ModelRefreshTask implements Runnable {
    final ModelChangeListener listener;

    ModelRefreshTask(final ModelChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.model.refresh();
    }
}
