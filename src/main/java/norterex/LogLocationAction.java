/*
 * Action that, when performed, hands the location currently held by the log selection to the
 * change callback.
 */
package norterex;

final class LogLocationAction extends BaseAction {

    private final LogSelection selection;
    private final ChangeListener3 callback;

    public LogLocationAction(final LogSelection selection, final ChangeListener3 callback) {
        this.selection = selection;
        this.callback = callback;
    }

    @Override
    protected void performAction() {
        // The location is read each time the action runs, not when it is built.
        this.callback.onChange(this.selection.getLocation());
    }
}
