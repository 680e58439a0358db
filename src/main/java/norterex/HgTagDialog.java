package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks for a Mercurial tag: its name, an optional message, the revision to tag and whether an
 * existing tag of that name is moved.
 */
final class HgTagDialog extends Page {
    @Nullable
    private final Label2 revision;

    private Text nameText;
    private Text messageText;
    private Text revisionText;
    private CheckBoxField forceBox;
    private String tagName;
    @Nullable
    private String message;
    @Nullable
    private String revisionName;
    private boolean force;

    public HgTagDialog(@NotNull String title, @Nullable Label2 revision, @NotNull ProgressMonitor progressMonitor) {
        super(268437600, progressMonitor);
        if (title == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.revision = revision;
        this.setTitle(title);
        this.getOkButton().setText("Add Tag");
    }

    @Override
    protected Control createContents(Composite composite) {
        if (composite == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        Composite panel = WidgetFactory.createComposite(composite);
        panel.setLayout(new GridLayout(2, false));
        Label nameLabel = new Label(panel, SWT.NONE);
        nameLabel.setText("&Name:");
        this.nameText = new Text(panel, SWT.BORDER);
        this.nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        Label messageLabel = new Label(panel, SWT.NONE);
        messageLabel.setText("&Message:");
        this.messageText = new Text(panel, SWT.BORDER);
        this.messageText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        Label revisionLabel = new Label(panel, SWT.NONE);
        revisionLabel.setText("&Revision:");
        this.revisionText = new Text(panel, SWT.BORDER);
        this.revisionText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // Empty tags the working directory's parent.
        this.revisionText.setText(this.revision != null ? this.revision.getText() : "");
        this.forceBox = new CheckBoxField("Move the tag if it already exists", panel);
        this.forceBox.createControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        return panel;
    }

    @Override
    protected boolean captureSelection() {
        String name = this.nameText.getText().trim();
        if (name.length() == 0) {
            ErrorReporter.showError(getTitle(), "Enter the name of the tag.", null, false, getMonitor());
            return false;
        }
        String message = this.messageText.getText().trim();
        String revision = this.revisionText.getText().trim();
        this.tagName = name;
        this.message = message.length() > 0 ? message : null;
        this.revisionName = revision.length() > 0 ? revision : null;
        this.force = this.forceBox.isSelected();
        return true;
    }

    public String getTagName() {
        return this.tagName;
    }

    @Nullable
    public String getMessage() {
        return this.message;
    }

    /**
     * Null for the working directory's parent.
     */
    @Nullable
    public String getRevision() {
        return this.revisionName;
    }

    public boolean isForce() {
        return this.force;
    }
}
