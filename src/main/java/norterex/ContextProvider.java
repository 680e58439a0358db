package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Exposes the persistent status settings and the display resources built at startup.
 */
class ContextProvider
        implements StatusContext
{
    final ProjectSession app;
    final ResourceManager viewProvider;
    final AppContext context;

    ContextProvider( AppContext context, ProjectSession app, ResourceManager viewProvider ) {
        super();

        this.context = context;
        this.app = app;
        this.viewProvider = viewProvider;
    }

    @NotNull
    public StatusProvider getStatusProvider() {
        // Fetched from the persistent tree on each call rather than cached.
        final StatusSettings provider = app.getPersistentTree().getStatusSettings();

        return provider;
    }

    @NotNull
    public ResourceManager getViewProvider() {
        return viewProvider;
    }
}
