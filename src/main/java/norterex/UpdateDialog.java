/*
 * Log-page dialog for choosing the commit to update to, with a checkbox for throwing away local
 * changes. The content check asks for exactly one selected revision. When the dialog is confirmed,
 * captureState copies the checkbox state and wraps the selected item in a RevisionSelection.
 * getSelection and isClean then return those copies. Settings are stored under the "hg.update"
 * child of the history.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class UpdateDialog extends AbstractLogPage {
    private CheckBoxField cleanCheckbox;
    private RevisionSelection selection;
    private boolean cleanChecked;

    public UpdateDialog(RepoHistory repoHistory, LogContext2 logContext, FileCompareTask history,
            ProgressMonitor monitor) {

        super(LogRepository.of(repoHistory), UpdateDialogTexts.getUpdateTitle(), UpdateDialogTexts.getUpdateDescription(),
              null, logContext, history, monitor);

        // The monitor is checked only after super has already received it.
        if (monitor == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }

        setSettings(history.getChild("hg.update"));
        setTitle(ActionTexts.getTitle());
        getOkButton().setName(ActionTexts.getOkText());
    }

    @Override
    protected void initContent(ChangesPanel panel) throws LicenseException {
        // Hands the panel the message used when the selection is not exactly one revision.
        panel.checkSingleSelection("Select exactly one revision to update to.");
    }

    @Override
    protected Control createDialogArea(Composite composite) {
        if (composite == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        Composite composite1 = WidgetFactory.createComposite(composite);
        cleanCheckbox = new CheckBoxField("Throw away local changes", composite1);
        // The log control is created inside the same composite as the checkbox and is then laid
        // out in the first grid cell.
        Composite composite2 = createControl(composite1);

        ButtonConsumer consumer = ButtonConsumer.create();
        cleanCheckbox.registerVisitor(consumer);
        consumer.complete();

        GridBuilder gridBuilder = new GridBuilder(composite1);
        gridBuilder.setup();
        gridBuilder.expandFirst();
        gridBuilder.expandHeight();
        gridBuilder.clear();

        gridBuilder.add(composite2, 0, 0);
        gridBuilder.add(cleanCheckbox.createControl(), 2, 0, 1, 1, true, true, true, false);

        if (composite1 != null) {
            return composite1;
        } else {
            throw new IllegalStateException("@NotNull method must not return null");
        }
    }

    @Override
    protected boolean captureState() {
        // The checkbox state is copied here so that isClean does not read the widget later.
        cleanChecked = cleanCheckbox.isSelected();
        // The notNull assertion relies on the single-selection requirement set in initContent.
        selection = RevisionSelection.fromRevision(Assertions.notNull(getContent().getSingleSelection()));
        return true;
    }

    /**
     * Throws until captureState has run.
     */
    public RevisionSelection getSelection() {
        RevisionSelection $selection = selection;
        if ($selection == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return $selection;
    }

    /**
     * Stays false until captureState runs, so it reads false if the dialog never captured its
     * state.
     */
    public boolean isClean() {
        return cleanChecked;
    }
}
