package norterex;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Tab that edits how pulled topic branches are joined with the local branch. load copies the
 * merge type from the file into the panel, and save copies it back.
 */
final class SettingsPanel {
    private final ButtonGroup group = new ButtonGroup();
    private Label label;
    private Button mergeButton;
    private Button mergeCommitButton;
    private Button rebaseButton;

    public SettingsPanel() {
    }

    public String getTitle() {
        return "Pull";
    }

    /**
     * Builds the panel into the tab composite; must run before load, save and setRepository.
     */
    public void addTab(Composite parent) {
        parent.setLayout(new GridLayout(1, false));
        label = WidgetFactory.createLabel("When pulling a topic branch:", parent);
        mergeButton = WidgetFactory.createRadioButton("Merge (fast-forward if possible)", group, parent);
        mergeCommitButton = WidgetFactory.createRadioButton("Merge (always create a merge commit)", group, parent);
        rebaseButton = WidgetFactory.createRadioButton("Rebase", group, parent);
        label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    }

    public void setRepository(ButtonConsumer repo) {
        repo.add(mergeButton);
        repo.add(mergeCommitButton);
        repo.add(rebaseButton);
    }

    public void load(GitConfigFile form) {
        final MergeType type = form.getTopicMergeType();
        if (type == MergeType.REBASE) {
            group.select(rebaseButton);
        } else if (type == MergeType.MERGE) {
            group.select(mergeButton);
        } else {
            group.select(mergeCommitButton);
        }
    }

    public void save(GitConfigFile form) {
        if (rebaseButton.getSelection()) {
            form.setTopicMergeType(MergeType.REBASE);
        } else if (mergeButton.getSelection()) {
            form.setTopicMergeType(MergeType.MERGE);
        } else {
            form.setTopicMergeType(MergeType.MERGE_COMMIT);
        }
    }
}
