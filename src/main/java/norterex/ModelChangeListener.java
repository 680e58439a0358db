/*
 * Whenever the focus group changes, hands a ModelRefreshTask to SwtThread.runSync to refresh the
 * model.
 */
package norterex;

class ModelChangeListener implements GroupListener {
    final ChangesModel model;

    ModelChangeListener(final ChangesModel model) {
        this.model = model;
    }

    @Override
    public void onGroupChanged(final FocusGroup focusGroup) {
        SwtThread.runSync(new ModelRefreshTask(this));
    }
}
