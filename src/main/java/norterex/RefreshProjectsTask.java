package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Task that walks the repositories of an {@linkplain ItemFilter model} with an {@link ExcludeFilterWalk}.
 *
 * @see ItemFilter
 */
public final class RefreshProjectsTask extends BaseAction {
    @NotNull private final ItemFilter model;
    @NotNull private final FileCompareTask settings;
    @NotNull private final ProgressMonitor listener;

    public RefreshProjectsTask(@NotNull ItemFilter model, @NotNull FileCompareTask settings,
                               @NotNull ProgressMonitor listener) {
        super();
        this.model = model;
        this.settings = settings;
        this.listener = listener;
    }

    @Override
    protected void performAction() {
        // Walks the model's own repositories, which are also the project manager told of a change.
        // The walk filters by the same model, so a repository no longer in the model is reported
        // as missing.
        new ExcludeFilterWalk(model, model.getRepositories(), listener).run(model.getRepositories());
    }
}
