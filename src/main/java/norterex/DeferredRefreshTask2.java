/*
 * Refreshes a ChangesModel when run, unless the model's tree controller has been disposed by then.
 */
package norterex;

class DeferredRefreshTask2 implements Runnable {
    final ChangesModel model;

    DeferredRefreshTask2(final ChangesModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        if (this.model.source.getTreeController().isDisposed4()) {
            return;
        }
        this.model.refresh();
    }
}
