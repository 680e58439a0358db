/*
 * Coordinates loading a list into a ListView. refresh, which must run on the SWT thread, marks the
 * view as loading and schedules a ListLoadTask. That task then calls back into the package-private
 * methods to clear the loading state and show the items. The scheduler is built from the model's
 * workspace, and cancel forwards to it.
 */
package norterex;

import java.util.List;

public final class ListController {

    private final RepositoryPath repository;
    private final ListView view;
    private final RepoContext2 model;
    private final TaskScheduler executor;

    public ListController(RepositoryPath repository, ListView view, RepoContext2 model){
        this.repository = repository;
        this.view = view;
        this.model = model;
        this.executor = new LatestTaskScheduler(model.getWorkspace());
    }

    public void refresh() {
        SwtThread.checkSwtThread();
        view.setLoading(true);
        executor.schedule(new ListLoadTask(repository, model.getSettings(), model.getCredentials(), this));
    }

    public void cancel() {
        executor.cancel();
    }

    boolean isViewDisposed() {
        return view.isViewDisposed();
    }
    
    void setLoading(boolean loading) {
        view.setLoading(loading);
    }

    void showItems(List list){
        view.setItems(list);
    }
}
