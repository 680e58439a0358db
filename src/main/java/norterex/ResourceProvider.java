package norterex;

/**
 * Hands out panel models as services. Each getter reads the panel field on every call and throws
 * IllegalStateException when it is null.
 */
final class ResourceProvider implements Controller {
    final ProjectPanel panel;

    ResourceProvider(ProjectPanel p0) {
        this.panel = p0;
    }

    @Override
    public SelectionSource getSelectionModel() {
        final SelectionModel selectionModel = this.panel.selectionModel;
        if (selectionModel == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return selectionModel;
    }

    @Override
    public ShellSource getShellSource() {
        // The progress model also serves as the shell source.
        final ProgressModel progressModel = this.panel.progressModel;
        if (progressModel == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return progressModel;
    }

    @Override
    public ProgressMonitor getProgressMonitor() {
        // A null progressModel fails here with NullPointerException before the null check below is
        // reached.
        final ProgressMonitor monitor = this.panel.progressModel.get();
        if (monitor == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return monitor;
    }
}
