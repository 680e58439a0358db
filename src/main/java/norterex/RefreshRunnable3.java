/*
 * Runnable that repopulates the log presenter from the loader's current layouter, table, cache and
 * selection source. Those fields are read when it runs, not when it is created.
 */
package norterex;

class RefreshRunnable3 implements Runnable {
    final RevisionLoader owner;

    RefreshRunnable3(RevisionLoader owner) {
        this.owner = owner;
    }

    public void run() {
        HgLogPresenter.populate(owner.cache, owner.loadRequest, owner.view, owner.options);
    }
}
