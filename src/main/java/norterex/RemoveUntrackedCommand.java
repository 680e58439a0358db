/*
 * Changes-view action that removes files from version control or deletes ignored and untracked
 * ones. With no single entry selected, it builds a snapshot of the whole status source, matched
 * against IGNORED_STATES, and goes straight to removeFiles. For a single ignored or untracked
 * entry, it asks for confirmation and submits a RemoveFilesCommand that also deletes local files.
 * For any other single entry, it queues a scan whose result also reaches removeFiles, which opens
 * RemoveFilesDialog and submits the chosen paths.
 */
package norterex;

import java.util.Collections;
import java.util.Set;

public final class RemoveUntrackedCommand extends ChangesAction {

    /**
     * Status set used to build the matchers for the snapshot and the scan, and checked in
     * isApplicable for whether any such file exists.
     */
    private static final Set IGNORED_STATES = FileStatus.setOf(FileStatus.ADDED, FileStatus.COPIED, FileStatus.MISSING,
                                                               FileStatus.MODIFIED, FileStatus.UNCHANGED);

    /**
     * Kinds that every selected entry must have for the action to apply when the status source
     * holds no file in IGNORED_STATES.
     */
    private static final Set REMOVABLE_STATES = FileStatusKind.setOf(FileStatusKind.TRACKED, FileStatusKind.UNTRACKED);

    private final ToggleHolder workingCopy;
    private final FileCompareTask history;
    private final ActionContext actionContext;

    public RemoveUntrackedCommand(ChangesModel model,
        ToggleHolder workingCopy,
        FileCompareTask history,
        ActionContext actionContext)
    {
        // super runs before the null checks, so a null model or context reaches ChangesAction
        // before being rejected here.
        super(model, actionContext);

        if (model == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (workingCopy == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (history == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (actionContext == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }

        this.workingCopy = workingCopy;
        this.history = history;
        this.actionContext = actionContext;
        // Called after every field is assigned, so any immediate callback from addAndRun sees a
        // fully built action.
        model.addAndRun(this);
    }

    @Override
    protected void performAction(ChangesModel model) {
        if (model == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final StatusEntry entry = model.getSelection().getSingleEntry();
        // Without a single selected entry, the snapshot is taken directly from the model's status
        // source and handed to removeFiles in this call.
        if (entry == null) {
            final Snapshot snapshot = Snapshot.fromRevision(model.getStatusSource(), new NameSetMatcher(IGNORED_STATES));
            removeFiles(snapshot);
        } else {
            final FileSource source = entry.getSource(true);
            final FileStatusKind status = entry.getStatus();
            // Ignored and untracked entries skip the scan: after confirmation, the entry's source
            // is submitted directly with deleteLocal set to true.
            if (status == FileStatusKind.IGNORED || status == FileStatusKind.UNTRACKED) {
                final boolean ok = ErrorReporter.confirm(RemoveDialogTexts.getRemoveTitle(),
                                                         RemoveDialogTexts.getUntrackedDirectoryPrompt(source
                                                             .getDirectory().getAbsolutePath()),
                                                         RemoveDialogTexts.getDeleteWarning(),
                                                         RemoveDialogTexts.getRemoveButtonText(), true,
                                                         actionContext.getMonitor());
                // Declining the confirmation submits nothing.
                if (!ok) {
                    return;
                }
                actionContext.getRunner().submit(new RemoveFilesCommand(Collections.singletonList(source), true),
                                              new JobLabel("Remove"));
            } else {
                // Other entries are scanned through the runner with an empty path set, and
                // RemoveFilesCallback later hands the snapshot to removeFiles.
                actionContext.getRunner().enqueue(new RemoveFilesCallback(this,
                                                                      new NameSetMatcher(IGNORED_STATES),
                                                                      PathSetHolder.EMPTY,
                                                                      source));
            }
        }
    }

    @Override
    protected boolean isApplicable(ChangesModel model) {
        if (model == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (!super.isApplicable(model)) {
            return false;
        }

        // The action applies at once when the status source holds any file in IGNORED_STATES,
        // whatever is selected.
        if (model.getStatusSource().containsAny(IGNORED_STATES)) {
            return true;
        }

        final ChangesSelection selection = model.getSelection();
        final StatusEntry entry = selection.getSingleEntry();

        // Otherwise it needs a single selected entry that is not the repository root, and every
        // selected entry must be tracked or untracked; selecting the root gives false.
        if (entry != null && !entry.getSource(true).getPath().isRoot()) {
            return selection.allHaveStatus(REMOVABLE_STATES);
        }
        return false;
    }

    /**
     * Shared end point of the snapshot path and the scan path; it is package-private so
     * RemoveFilesCallback can call it.
     */
    void removeFiles(Snapshot snapshot) {
        // An empty snapshot shows an information message and submits no command.
        if (snapshot.isEmpty()) {
            ErrorReporter.showMessage(RemoveDialogTexts.getRemoveTitle(), "There is nothing to remove.",
                                      "No file which could be removed from version control could be found.",
                                      false, actionContext.getMonitor());
            return;
        }

        final RemoveFilesDialog dialog = new RemoveFilesDialog(snapshot, history, workingCopy.getToggle(),
                                                               actionContext.getMonitor());

        // Cancelling the dialog submits nothing. Otherwise only the paths left selected are
        // removed, and local files are deleted only if the dialog says so.
        if (!dialog.open()) {
            return;
        }
        final FileList files = dialog.getSelection();
        actionContext.getRunner().submit(new RemoveFilesCommand(files.getPaths(), dialog.shouldDeleteFiles()),
                                      new JobLabel("Remove"));
    }
}
