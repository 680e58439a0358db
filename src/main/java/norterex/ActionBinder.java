/*
 * Keeps a registry of UI actions keyed by ActionId and builds the standard set of them. A subclass
 * calls bindActions to create each action from the services and widgets it is given. Each one
 * passes through register, which first tells the BindingContext listener and then adds it to the
 * BindingList. Platform.isCompact picks between a documentation action and the shell dialog, git
 * executable and preferences actions, and adds a change task only in compact mode. lookup reads
 * actions back by id, and applyAccelerators hands each registered action to an accelerator
 * updater.
 */
package norterex;

import org.eclipse.swt.widgets.Display;

public abstract class ActionBinder {
    /**
     * Filled only through register; lookup and applyAccelerators read from it.
     */
    private final BindingList registry;
    /**
     * Told about every action before it enters the registry.
     */
    private final BindingContext listener;

    public ActionBinder(BindingContext listener) {
        if (listener == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        registry = new BindingList();
        this.listener = listener;
    }

    public final BindingList getRegistry() {
        return registry;
    }

    public final BaseAction lookup(ActionId id) {
        if (id == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        // Returns whatever the BindingList maps to the id; actions not bound here are not found.
        return registry.get(id);
    }

    /**
     * The stored accelerators apply from the start, not only after customizing.
     */
    protected final void applyAccelerators(BindingUpdater accelerators) {
        // Only actions registered before this call are updated, so it belongs after bindActions.
        for (BaseAction registered : registry.getAll()) {
            accelerators.update(registered);
        }
    }

    protected final void register(ActionId id, BaseAction action) {
        // Because the listener runs first, the registry is left unchanged if the listener call
        // throws.
        listener.register(action, id);
        registry.add(action);
    }

    protected final void bindActions(
        BindableValue value, BackgroundJobQueue jobQueue, ProgressMonitor monitor, ResourceSet viewContext,
        ItemFilter filter, ProjectPanel cloneController, Toolbar toolbar, ApplicationServices services,
        BaseAction aboutAction)
    {
        // This shell serves the shell dialog action and gives the display for the view variants
        // below.
        ParentShell shell = services.getConfigStore().getParentShell();
        // Compact mode registers only the documentation action here, while other modes get the
        // shell dialog, git executable and preferences actions.
        if (Platform.isCompact()) {
            register(ActionIds.DOCUMENTATION, new OpenDocumentationAction(services.getLicenseManager().getDocDir(), services.getEnvironment()));
        } else {
            register(ActionIds.SHELL_DIALOG, new ShellDialogAction(shell));
            register(ActionIds.GIT_EXECUTABLE, new GitExecutablePage(services.getTaskExecutor(), monitor));
            register(ActionIds.PREFERENCES, new SettingsAction(services.getTaskExecutor()));
        }

        register(ActionIds.OWNER_ACCEPT_FILTER, new OwnerAcceptFilter(this, value, services.getProcessRunner(), jobQueue, monitor));
        register(ActionIds.FEEDBACK, new FeedbackDialog(services.getEnvironment()));
        register(ActionIds.COMMUNITY_PAGE, new CommunityPageAction(monitor));
        register(ActionIds.REGISTER, new RegisterAction(services.getCredentialStore(), monitor, services.getPathResolver()));
        // The change task exists only in compact mode.
        if (Platform.isCompact())
            register(ActionIds.CHANGE, new ChangeTask(value, services.getEnvironment(), monitor));

        Display display = shell.getDisplay();
        register(ActionIds.THIRD_VIEW_VARIANT, ViewActionBase.createThirdVariant(value, display));
        register(ActionIds.FIRST_VIEW_VARIANT, ViewActionBase.createFirstVariant(value, display));
        register(ActionIds.SECOND_VIEW_VARIANT, ViewActionBase.createSecondVariant(value, display));
        register(ActionIds.REFRESH_PROJECTS, new RefreshProjectsTask(filter, services.getHistoryStore(), monitor));
        register(ActionIds.CLONE, new CloneAction(value, cloneController));
        // The caller builds the about action, and it is registered as given.
        register(ActionIds.ABOUT, aboutAction);
        register(ActionIds.VIEW_ACTION, new ViewAction(value, viewContext));
        register(ActionIds.VIEW_COMMAND, new ViewCommand(value, viewContext));
        register(ActionIds.VIEW_TOGGLE, new ViewToggle(value, viewContext));
        register(ActionIds.VIEW_SWITCH, new ViewSwitch(value, viewContext));
        register(ActionIds.REPOSITORY, services.getRepositoryFactory().createTask());
        register(ActionIds.COMMIT, toolbar.createCommitAction());
        register(ActionIds.BRANCH, toolbar.createBranchAction());
        register(ActionIds.PULL, toolbar.createPullAction(monitor));
        register(ActionIds.PUSH, toolbar.createPushAction(monitor));
        // Fetch takes its display from the view context's window shell, not from the config store
        // shell used above.
        register(ActionIds.FETCH, toolbar.createFetchAction(viewContext.getWindow().getShell().getDisplay()));
        register(ActionIds.STASH, toolbar.createStashAction(monitor));
    }

}
