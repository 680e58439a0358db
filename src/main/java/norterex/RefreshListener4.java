/*
 * Header-sorter callback that refreshes the ChangesModel directly, so it must fire on the SWT
 * thread.
 */
package norterex;

class RefreshListener4 implements Notifiable {
    final ChangesModel model;

    RefreshListener4(final ChangesModel model) {
        this.model = model;
    }

    @Override
    public void notifyChanged() {
        this.model.refresh();
    }
}
