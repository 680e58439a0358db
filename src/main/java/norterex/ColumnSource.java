package norterex;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Preferences page listing the file tools: each tool's name and the command stored under
 * pathKey.
 */
public final class ColumnSource {

	/**
	 * The property of a tool row that holds its command.
	 */
	final String pathKey = "command";
	@NotNull
	private final String owner;
	private final int labelWidth;
	private TableViewer viewer;

	public ColumnSource(@NotNull String owner, @NotNull ProgressMonitor context, int labelWidth) {
		this.owner = owner;
		this.labelWidth = labelWidth;
	}

	public Control createControl(@NotNull Composite parent) {
		final Composite content = WidgetFactory.createComposite(parent);
		final Control label = LabelFactory2.createWrappedLabel("These are " + owner + " tools for the files selected in the file table.",
			SwtThread.getResources().getDialogFont(), labelWidth, content);
		viewer = new TableViewer(content, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		viewer.getTable().setHeaderVisible(true);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		new NameColumn2(this, "Name").createColumn(viewer, null).getColumn().setWidth(150);
		new PathColumn(this, "Command").createColumn(viewer, null).getColumn().setWidth(300);

		final GridBuilder gt = new GridBuilder(content);
		gt.addFillColumn();
		gt.addPreferredRow();
		gt.addGapRow();
		gt.addFillRow();
		gt.add(label, 0, 0);
		gt.add(viewer.getControl(), 2, 0);
		return content;
	}

	public void loadFrom(@NotNull FileTable settings) {
		viewer.setInput(settings.getTools());
	}
}
