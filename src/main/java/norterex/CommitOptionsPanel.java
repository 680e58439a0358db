/*
 * Builds the options page with two checkboxes under a "Suggest to" label, and moves their state to
 * and from CommitSettings. createContents must run before the other methods, because the checkbox
 * fields are only assigned there.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class CommitOptionsPanel {

    private CheckBoxField addUntrackedBox;
    private CheckBoxField removeMissingBox;

    public String getTitle() {
        return "Commit";
    }

    @NotNull
    public Control createContents(@NotNull Composite parent) {
        Composite panel = WidgetFactory.createComposite(parent);

        addUntrackedBox = new CheckBoxField("Add untracked files", panel);
        removeMissingBox = new CheckBoxField("Remove missing files", panel);

        GridBuilder builder = new GridBuilder(panel);
        builder.setHorizontalSpacing();
        builder.setVerticalSpacing();
        builder.setHorizontalMargin();
        builder.setEqualColumns();
        builder.setMarginless();
        builder.setEqualColumns();

        builder.place(LabelFactory.createLabel("Suggest to", panel), 0, 0);

        builder.placeSpanFill(addUntrackedBox.createControl(), 0, 2, 1, 1, true, true, true, false);
        builder.placeSpanFill(removeMissingBox.createControl(), 2, 2, 1, 1, true, true, true, false);

        return panel;
    }

    public void layoutWith(ButtonConsumer buttonLayouter) {
        removeMissingBox.attach(buttonLayouter);
        addUntrackedBox.attach(buttonLayouter);
    }

    /**
     * The first flag maps to remove-missing and the second to add-untracked. saveSettings writes
     * them back with the same mapping, so a load followed by a save leaves the settings unchanged.
     */
    public void loadSettings(CommitSettings settings) {
        removeMissingBox.setSelected(settings.getFirstFlag());
        addUntrackedBox.setSelected(settings.getSecondFlag());
    }

    public void saveSettings(CommitSettings settings) {
        settings.setFirstFlag(removeMissingBox.isSelected());
        settings.setSecondFlag(addUntrackedBox.isSelected());
    }
}
