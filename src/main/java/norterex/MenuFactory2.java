/*
 * Builds the application menu for a shell. It holds a show action that clears the repository
 * registry, then Git executable and About entries, then an Exit item, with separators between the
 * groups.
 */
package norterex;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

class MenuFactory2
    implements ComposeBuilder
{
    final AppContext context;

    MenuFactory2( AppContext context ) {
        super();

        this.context = context;
    }

    @NotNull
    public Menu createMenu( @NotNull Shell parent ) {
        final UiActionFactory wrapper = context.preferences.getUi().getActionFactory();
        final MenuModel m = new MenuModel( false, parent );
        m.addItem( wrapper.createAction( context.getRepositoryFactory().createTask(), ActionIds.SHOW ) );
        m.addSeparator();
        m.addAction( GitExecutablePage.createPage( context.fileMonitor, DialogFactory.INSTANCE.createMonitor() ) );
        m.addAction( ShowAboutAction.createPage( context.logStore, DialogFactory.INSTANCE.createMonitor() ) );
        m.addSeparator();
        // The Exit action is bound to the message bus's shell rather than to the parent passed in.
        m.addAction( ExitAction.create( context.messageBus.getParentShell(), "Exit NorteRex", "Exit NorteRex." ) );

        final Menu menu = m.build();
        return menu;
    }

    /**
     * Casts the parent to Shell, so any other type throws ClassCastException.
     */
    @Override
    public Object create(Object parent) {
        return this.createMenu((Shell)parent);
    }
}
