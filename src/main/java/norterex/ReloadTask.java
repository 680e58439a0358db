/*
 * Named action that asks its browser controller to reload each time it runs.
 */
package norterex;

final class ReloadTask extends BaseAction {
    private final FileBrowserController owner;
    
    public ReloadTask(final FileBrowserController owner) {
        if (owner == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.owner = owner;
        this.setName(Messages.reloadTitle());
    }
    
    @Override
    protected void performAction() {
        this.owner.reload();
    }
}
