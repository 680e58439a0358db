package norterex;

/**
 * Runs a forced status update of the project state item.
 */
class StatusUpdateTask implements Runnable {

    final ProjectStateItem presenter;

    StatusUpdateTask(ProjectStateItem presenter) {
        this.presenter = presenter;
    }

    /**
     * A forced update runs even when the set of repositories has not changed.
     */
    public void run() {
        presenter.updateStatus(true);
    }
}
