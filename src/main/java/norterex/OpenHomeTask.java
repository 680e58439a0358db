/*
 * Named action bound to one browser controller; each run hands the controller a new File built
 * from the home path.
 */
package norterex;

import java.io.File;

/**
 * Action that navigates the owning controller to the directory in Paths.HOME_DIR.
 */
final class OpenHomeTask extends BaseAction {
    private final FileBrowserController owner;
    
    public OpenHomeTask(final FileBrowserController owner) {
        if (owner == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.owner = owner;
        this.setName(Messages.homeTitle());
    }
    
    @Override
    protected void performAction() {
        final String s = Paths.HOME_DIR;
        this.owner.navigateTo(new File(s));
    }
}
