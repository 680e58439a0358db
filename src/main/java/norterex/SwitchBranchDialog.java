/*
 * Options dialog for switching to a local branch, with check boxes for fast-forwarding and for
 * throwing away local changes. The fast-forward box starts checked when the constructor flag is
 * true. captureSelection copies both boxes into fields, which isFastForward and isDiscard return
 * after the dialog closes; before that call both return false.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class SwitchBranchDialog extends Page {
    /**
     * Sets only the initial state of the fast-forward box; the user's final choice is kept in
     * fastForwardChecked.
     */
    private final boolean fastForward;

    private CheckBoxField fastForwardBox;
    private CheckBoxField discardBox;
    private boolean fastForwardChecked;
    private boolean discardChecked;

    public SwitchBranchDialog(boolean fastForward, ProgressMonitor progressMonitor) {
        super(268437600, progressMonitor);
        if(progressMonitor == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            this.fastForward = fastForward;
            this.setTitle(BranchTexts.switchBranchTitle());
            this.getOkButton().setText("Switch");
        }
    }

    @Override
    protected Control createContents(Composite composite) {
        if(composite == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            Composite panel = WidgetFactory.createComposite(composite);
            this.fastForwardBox = new CheckBoxField("Fast-forward-merge changes from tracked branch", panel);
            if(this.fastForward) {
                this.fastForwardBox.setSelected(true);
            } else {
                this.fastForwardBox.setSelected(false);
            }

            // The discard box gets no explicit initial state here.
            this.discardBox = new CheckBoxField("Throw away local changes", panel);
            // Both boxes register with one ButtonConsumer, which is finished before layout starts.
            ButtonConsumer buttons = ButtonConsumer.create();
            this.fastForwardBox.registerVisitor(buttons);
            this.discardBox.registerVisitor(buttons);
            buttons.finish();
            GridBuilder grid = new GridBuilder(panel);
            grid.beginGrid();
            grid.addSpacer();
            grid.addStretch();
            grid.addSpacer();
            // The boxes go on rows 0 and 2 of column 0, each spanning one cell, with a stretch row
            // between them.
            grid.place(this.fastForwardBox.createControl(), 0, 0, 1, 1, true, true, true, false);
            grid.place(this.discardBox.createControl(), 2, 0, 1, 1, true, true, true, false);
            if(panel == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return panel;
            }
        }
    }

    @Override
    protected boolean captureSelection() {
        this.fastForwardChecked = this.fastForwardBox.isSelected();
        this.discardChecked = this.discardBox.isSelected();
        return true;
    }

    public boolean isFastForward() {
        return this.fastForwardChecked;
    }

    public boolean isDiscard() {
        return this.discardChecked;
    }
}
