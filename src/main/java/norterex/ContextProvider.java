/*
 * Gives the services that AppContext builds access to status settings, display settings and the
 * shared SWT resource manager. The two settings getters read the persistent tree on each call
 * instead of caching the result.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class ContextProvider
        implements StatusContext, FilterService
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
        final StatusProvider provider = app.getPersistentTree().getStatusSettings();

        return provider;
    }

    @NotNull
    public ResourceManager getViewProvider() {
        return viewProvider;
    }

    @NotNull
    public DateFormatter getFilters() {
        return app.getPersistentTree().getDisplaySettings();
    }
}
