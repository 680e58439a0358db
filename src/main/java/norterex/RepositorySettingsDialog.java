package norterex;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;

/**
 * Dialog with two tabs, general settings and text encoding, that edit a GitConfigFile in memory.
 * Both panels load from the config when the dialog area is built and write back in applyInput;
 * RelocateRepositoryAction then saves the file, passing isChecked. A ButtonConsumer holder exists
 * only while super.configureShell runs: createButtons gives it the checkbox, and createDialogArea
 * passes its value to both panels.
 */
final class RepositorySettingsDialog extends Page {
    private final SettingsPanel settingsPanel = new SettingsPanel();
    private final TextEncodingPage encodingPanel = new TextEncodingPage();

    private final GitConfigFile repository;
    private Button checkbox;
    private ButtonConsumer gitSettingsHolder;
    private boolean checked;

    public RepositorySettingsDialog(final GitConfigFile repository, ProgressMonitor productInfo) {
        super(268437600, productInfo);

        if (repository == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (productInfo == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }

        this.repository = repository;

        setTitle("Repository Settings");
    }

    @Override
    protected Control createDialogArea(final Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final TabFolder tabFolder = WidgetFactory.createTabFolder(parent);

        Composite folder = WidgetFactory.addTab(tabFolder, settingsPanel.getTitle());
        settingsPanel.addTab(folder);
        folder = WidgetFactory.addTab(tabFolder, encodingPanel.getTitle());
        encodingPanel.createControl(folder);

        settingsPanel.load(repository);
        encodingPanel.load(repository);

        // gitSettingsHolder is non-null only inside configureShell, so this step must run during
        // super.configureShell.
        settingsPanel.setRepository(gitSettingsHolder.getValue());
        encodingPanel.setRepository(gitSettingsHolder.getValue());

        if (tabFolder == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return tabFolder;
    }

    @Override
    protected boolean applyInput() {
        // The checkbox state is copied before the panels save, so isChecked can still be read
        // after the dialog closes.
        checked = checkbox.getSelection();
        settingsPanel.save(repository);
        encodingPanel.save(repository);

        return true;
    }

    @Override
    protected void configureShell(final Shell shell) {
        if (shell == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The holder must exist before super.configureShell, where createButtons and
        // createDialogArea use it; it is released and cleared right after.
        gitSettingsHolder = ButtonConsumer.create();

        super.configureShell(shell);

        gitSettingsHolder.release();
        gitSettingsHolder = null;
    }

    @Override
    protected void createButtons(final ButtonBar buttonBar) {
        if (buttonBar == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        checkbox = buttonBar.addButton(Messages.checkboxLabel());
        gitSettingsHolder.setCheckbox(checkbox);

        super.createButtons(buttonBar);
    }

    /**
     * Stays false until applyInput has run.
     */
    public boolean isChecked() {
        return checked;
    }
}
