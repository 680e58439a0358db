package norterex;

import java.util.List;

class LoadedResultHandler implements ShellConsumer {
    final List items;
    final ListLoadTask loader;

    LoadedResultHandler(ListLoadTask loadTask, List items){
        this.loader = loadTask;
        this.items = items;
    }

    public void accept(ProgressMonitor context) {
        if (context == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Items are dropped, not queued, once the controller reports the view disposed; only a
        // view that is not disposed receives them.
        if (loader.controller.isViewDisposed()) {
            return;
        }
        loader.controller.showItems(items);
    }
}
