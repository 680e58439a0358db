/*
 * Commit graph pane of a LogFrame, which can't be closed. Its content is the frame's commit table,
 * and its toolbar a row holding the filter field, the branch combo and the graph toolbar. It
 * writes refNameFormatter and graphToolBar back into the frame, where initShell later reads them.
 */
package norterex;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

class LogSelectorBar extends ScrollableDetailsBase {
	private Control filterControl;
	private Control branchSelector;
	final @NotNull LogFrame owner;

	LogSelectorBar(LogFrame owner, String key, String name, FocusManager twin) {
		super(key, name, twin);
		this.owner = owner;
	}

	@Override
	public boolean isCloseable() {
		return false;
	}

	@Override
	protected @NotNull Control createToolBar(@NotNull Composite parent) {
		Composite panel = WidgetFactory.createComposite(parent);
		owner.graphToolBar = WidgetFactory.createFlatToolBar(panel);
		filterControl = owner.commitList.getFilterField().createControl(panel);
		final RemoteChooserBase chooser = new LogSelectorCombo(this, null, panel);
		// Reads refNameFormatter, which createContent assigns, so the content must be built before
		// this toolbar.
		chooser.setItems(owner.refNameFormatter.getColorings());
		chooser.addListener(new LogSelectorListener(this, chooser));
		owner.commitList.addListener(new LogRefNameListener(this, chooser));
		branchSelector = chooser.createControl();
		branchSelector.setFont(SwtThread.getResources().getDefaultFont());
		// Columns 0, 2 and 4 hold the filter, combo and toolbar, with gaps in columns 1 and 3.
		GridBuilder grid = new GridBuilder(panel);
		grid.addColumn();
		grid.addGap();
		grid.addColumn();
		grid.addGap();
		grid.addColumn();
		grid.addRow();

		if (Platform.isMac()) {
			grid.removeMargins();
		}

		grid.addSpanning(filterControl, 0, 0, 1, 1, false, true, false, true);
		grid.addSpanning(branchSelector, 0, 2, 1, 1, false, false, false, false);
		grid.addCell(owner.graphToolBar, 0, 4, false, false, false, false);

		return panel;
	}

	@Override
	protected @NotNull Control createContent(@NotNull Composite parent) {
		Control list = owner.commitList.createTable(owner.loader.createSelectionCallback(), owner.loader.createFinisher(), parent);
		// Created after the table because it wraps it.
		owner.refNameFormatter = new ColoringSet(owner.commitList, owner.loader.getItemAt());
		return list;
	}

	@Override
	protected Set getFocusControls() {
		return Collections.singleton(owner.commitList.getTableControl());
	}

	@Override
	protected Set getOtherControls() {
		// The pane's controls besides the table.
		return CollectionUtil.asSet(filterControl, branchSelector);
	}
}
