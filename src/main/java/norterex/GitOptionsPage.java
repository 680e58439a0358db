package norterex;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Preferences page for the repository defaults: how a pull joins the tracked branch into the
 * local one, by merge or by rebase.
 */
public final class GitOptionsPage implements ControlFactory {

	private final ButtonGroup mergeTypeGroup = new ButtonGroup();
	private Button mergeButton;
	private Button rebaseButton;

	public GitOptionsPage(Workspace workspace, SecureStorage passwordStoreHandle, @NotNull ProgressMonitor context) {
	}

	public String getTitle() {
		return "Git";
	}

	public Control createControl(@NotNull Composite parent) {
		final Composite content = WidgetFactory.createComposite(parent);
		final Control label = WidgetFactory.createLabel("When pulling, join the tracked branch by:", content);
		mergeButton = WidgetFactory.createRadioButton("Merge", mergeTypeGroup, content);
		rebaseButton = WidgetFactory.createRadioButton("Rebase", mergeTypeGroup, content);

		final GridBuilder gt = new GridBuilder(content);
		gt.addIndentColumn();
		gt.addFillColumn();
		gt.addPreferredRow();
		gt.addSmallGapRow();
		gt.addPreferredRow();
		gt.addSmallGapRow();
		gt.addPreferredRow();
		gt.add(label, 0, 0, 1, 2);
		gt.add(mergeButton, 2, 1);
		gt.add(rebaseButton, 4, 1);
		return content;
	}

	public void loadFrom(@NotNull RootSettingsMap settings) {
		final boolean rebase = settings.getDefaults().getBranchSettings().getTopicMergeType() == MergeType.REBASE;
		mergeButton.setSelection(!rebase);
		rebaseButton.setSelection(rebase);
	}

	public void saveTo(@NotNull RootSettingsMap settings) {
		final BranchSettings branchSettings = settings.getDefaults().getBranchSettings();
		// Only the choice between rebase and merge is shown; another stored merge kind is kept
		// while Merge stays selected.
		if (rebaseButton.getSelection()) {
			branchSettings.setTopicMergeType(MergeType.REBASE);
		} else if (branchSettings.getTopicMergeType() == MergeType.REBASE) {
			branchSettings.setTopicMergeType(MergeType.MERGE);
		}
	}
}
