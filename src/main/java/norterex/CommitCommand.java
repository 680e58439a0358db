/*
 * Adds the "Commit" action to the changes view. When run, it asks for a message and collects the
 * modified, added and removed files that belong to the selected change's repository. It then
 * submits a background job that commits them. The dialog can also take its text from a changeset
 * picked in a log page, which is opened for the selected record whose directory equals that
 * repository's directory. For each list of files passed to runGroup, the job either commits the
 * whole merge or commits just the listed files, then reports every listed file to the sink.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Commits the changes of the repository that holds the selected change, with a message the user
 * enters.
 */
public final class CommitCommand extends ChangesAction<ChangesModel> {
    /**
     * Passed on to the log page that lets the user pick an earlier commit message.
     */
    @NotNull
    private final FileCompareTask history;
    /**
     * Also passed on to that log page.
     */
    @NotNull
    private final LogPresenter logPresenter;

    public CommitCommand(@NotNull ChangesModel model, @NotNull FileCompareTask history, @NotNull ActionContext actionContext,
                         @NotNull CompareLauncher compareLauncher, @NotNull RepoContextFactory contextFactory, @NotNull LogPresenter logPresenter) {
        super(model, actionContext);
        this.history = history;
        this.logPresenter = logPresenter;
        setName("Commit");
        // Done last, so the fields and the name are set before the model can call back into this
        // action.
        model.addAndRun(this);
    }

    /**
     * Applicable while a change is selected.
     */
    @Override
    protected boolean isApplicable(@NotNull ChangesModel model) {
        // The base class's check must pass too.
        return super.isApplicable(model) && !model.getChange().isEmpty();
    }

    @Override
    protected void performAction(@NotNull ChangesModel model) {
        // This repository's directory serves as the dialog title, the key for finding the log
        // record and the filter for the committed files.
        final RepositoryPath repository = model.getChange().getSource().getRepository();
        final ActionContext context = getActionContext();
        // A set, so a record that appears both among the selected repositories and among the leaf
        // nodes is scanned only once, as far as its equals allows.
        final Set records = new HashSet(model.getSelectedRepositories());
        // A selected group holds its working copies among the leaf nodes.
        records.addAll(model.getLeafNodes());
        // Runs only when the user presses "Select from Log...". It opens the page for the first
        // matching record and returns null if the page is cancelled or no record matches, which
        // leaves the dialog text as it was.
        final CommitMessageDialog dialog = new CommitMessageDialog(repository.getDirectory().getName(), context.getMonitor(), () -> {
            for (Object record : records) {
                if (((RepositoryRecord)record).getDirectory().equals(repository.getDirectory())) {
                    final SelectCommitMessagePage page = new SelectCommitMessagePage(LogRepository.of(((RepositoryRecord)record).createHistory()), logPresenter, history, context.getMonitor());
                    return page.open() ? page.getCommitMessage() : null;
                }
            }
            return null;
        });
        // A cancelled dialog commits nothing.
        if (!dialog.open()) {
            return;
        }
        // hg takes no pattern for the whole working copy, so the changed files are named.
        final List files = new ArrayList();
        // Only files in the three committable states and in the same repository directory are
        // named. For example, a modified file of another selected repository is left out.
        for (Object row : model.getChangedFiles()) {
            final FileEntry entry = (FileEntry)row;
            final FileState state = entry.getFileStatus().getStatus();
            if ((state == FileState.MODIFIED || state == FileState.ADDED || state == FileState.REMOVED) && repository.getDirectory().equals(entry.getSource().getRepository().getDirectory())) {
                files.add(new FileSource(repository, entry.getPath()));
            }
        }
        // The dialog value has passed validate, so the message is not blank.
        context.getRunner().submit(new CommitChangesCommand(files, dialog.getValue()), new JobLabel("Commit"));
    }

    /**
     * Commits the given changed files, one commit per repository.
     */
    static final class CommitChangesCommand extends GroupedCommand {
        /**
         * Every group is committed with this same message.
         */
        private final String message;

        CommitChangesCommand(@NotNull Collection files, @NotNull String message) {
            super(files);
            this.message = message;
        }

        @Override
        protected void runGroup(List list, RepoContext context, CommandOptions options, MarkSink sink,
                                ProgressReporter reporter, CancelCheck check) throws BaseAppException {
            LOG.debug("Commit " + list);
            // A merge is committed whole, as hg does not commit a part of it, with the tracked
            // changes only.
            if (context.getRepo().isMerging()) {
                // The group's file list is not passed here.
                context.createCommands().commitAddRemove(message, false, options.getTarget(), reporter, check);
            } else {
                context.createCommands().commit(list, message, options.getTarget(), reporter);
            }
            // Every listed file is reported with Phase.FULL after either branch.
            sink.acceptAll(list, Phase.FULL, false);
        }
    }

    /**
     * Asks for the commit message, or takes it from a changeset of the log; an empty message is
     * not accepted.
     */
    private static final class CommitMessageDialog extends InputDialog {
        @NotNull
        private final Supplier<String> logMessage;

        CommitMessageDialog(@NotNull String repositoryName, @NotNull ProgressMonitor monitor, @NotNull Supplier<String> logMessage) {
            // Starts with empty text. The dialog title is "Commit" and the heading holds the
            // repository name.
            super("", "Commit", "Commit " + repositoryName, "Enter the commit message.", monitor);
            this.logMessage = logMessage;
        }

        @NotNull
        @Override
        protected Control createControl(@NotNull Composite parent) {
            // The cast requires the base panel to use a GridLayout. The second column puts the
            // button beside the input.
            final Composite panel = (Composite)super.createControl(parent);
            ((GridLayout)panel.getLayout()).numColumns = 2;
            final Button button = new Button(panel, SWT.PUSH);
            button.setText("Select from Log...");
            button.addListener(SWT.Selection, event -> {
                final String message = logMessage.get();
                // A null result, from a cancelled page or no matching record, keeps the text the
                // user typed.
                if (message != null) {
                    setText(message);
                }
            });
            return panel;
        }

        @Override
        protected void validate(@Nullable String value, @NotNull String currentValue) throws LicenseException {
            // Whitespace alone is rejected too. For example, "  \n" trims to length 0.
            if (value == null || value.trim().length() == 0) {
                throw new LicenseException("The commit message must not be empty.");
            }
        }
    }
}
