/*
 * Clears the list's loading flag after a load, doing nothing once the view is disposed.
 */
package norterex;

class ReleaseLoadingTask implements Runnable {
    final ListLoadTask loader;

    ReleaseLoadingTask(ListLoadTask loadTask) {
        loader = loadTask;
    }

    public void run() {
        if (loader.controller.isViewDisposed()) return;
        loader.controller.setLoading(false);
    }
}
