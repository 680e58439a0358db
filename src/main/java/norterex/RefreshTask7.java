/*
 * Runnable that refreshes the presenter from the selection currently made over the cache's graph.
 */
package norterex;

class RefreshTask7 implements Runnable {

	final HgLogPresenter presenter;

	RefreshTask7(HgLogPresenter presenter) {
		this.presenter = presenter;
	}

	public void run() {
		presenter.refreshFrom(presenter.changesetFilter.select(presenter.getItemAt().createSource()));
	}
}
