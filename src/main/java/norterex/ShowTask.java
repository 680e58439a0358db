/*
 * Toggle action; each run pushes its checked state to the controller's show setting. The name and
 * tooltip are fixed at construction.
 */
package norterex;

final class ShowTask extends BaseAction {
    private final FileBrowserController owner;
    
    public ShowTask(final FileBrowserController owner) {
        if (owner == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.owner = owner;
        this.setName(Messages.showTitle());
        this.setSelectable(true);
        this.setToolTip(owner.getToolTip());
    }
    
    @Override
    protected void performAction() {
        this.owner.setShowEnabled(this.isSelected());
    }
}
