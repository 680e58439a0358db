package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What the main window is built from: the application context, the key bindings it fills and the
 * factory for its actions.
 */
final class MainWindowModel {
    @NotNull
    final AppContext context;
    @NotNull
    final BindingRegistry bindings;
    @NotNull
    final UiActionFactory actionFactory;

    MainWindowModel( @NotNull AppContext context, @NotNull BindingRegistry bindings, @NotNull UiActionFactory actionFactory ) {
        this.context = context;
        this.bindings = bindings;
        this.actionFactory = actionFactory;
    }
}
