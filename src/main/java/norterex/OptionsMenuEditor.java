/*
 * Browse field whose button pops up a menu that can be replaced. browse records this editor in a
 * static instance, which InsertTextAction reads to find the text field to insert into, and then
 * shows the menu at the button. setMenu disposes any previous menu and allows browsing only while
 * a menu is set. Disposing the button also disposes the menu.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;

public class OptionsMenuEditor extends BrowseField {

    protected static OptionsMenuEditor getInstance() {
        return instance;
    }

    private Menu menu;
    /**
     * Built from getTextField during field initialisation, so the text field must already exist
     * once the super constructor returns.
     */
    final TextSelectionState undoManager = new TextSelectionState(getTextField());
    private static OptionsMenuEditor instance;

    public OptionsMenuEditor(String label, Composite parent) {
        this(label, "Options", parent);
        if (parent == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
    }

    public OptionsMenuEditor(String label, String buttonText, Composite parent) {
        super(label, Icons.optionsIcon(), buttonText, parent);

        if (parent == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        getButton().addDisposeListener(new MenuDisposeListener(this));
    }

    @Override
    protected void browse() {
        // Only the editor whose button was last pressed is stored, so menu actions act on that
        // field.
        instance = this;
        Commands.showMenu(getButton(), menu, false);
    }

    public void setMenu(Menu menu2) {
        if (menu2 == menu) {
            return;
        }
        // The replaced menu is disposed first, so setting a new menu or null frees the old one.
        disposeMenu();
        menu = menu2;
        setBrowseAllowed(menu2 != null);
    }

    final void disposeMenu() {
        if (menu == null) {
            return;
        }
        menu.dispose();
        menu = null;
    }
}
