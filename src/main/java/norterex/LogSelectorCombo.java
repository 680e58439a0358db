/*
 * Branch combo for the graph pane whose item labels come from the frame's ColoringSet; it is
 * created with no special item.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LogSelectorCombo extends RemoteChooserBase<GraphRenderer> {
	final @NotNull LogSelectorBar owner;

	LogSelectorCombo(LogSelectorBar owner, @Nullable String specialItem, Composite parent) {
		super(specialItem, parent);
		this.owner = owner;
	}

	@Override
	protected @NotNull String getBranchName(@NotNull GraphRenderer entry) {
		return owner.owner.refNameFormatter.describe(entry);
	}
}
