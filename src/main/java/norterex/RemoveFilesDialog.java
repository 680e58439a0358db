package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;

/**
 * Lists the files of a scanned snapshot that can be removed from version control, each with a
 * check box, and asks whether the local files should be deleted as well.
 */
final class RemoveFilesDialog extends Page {

	@NotNull
	private final Snapshot snapshot;

	private Table table;
	private CheckBoxField deleteCheckbox;
	private FileList selection;
	private boolean deleteFiles;

	/**
	 * Every node of the snapshot must be a FileNode2.
	 */
	public RemoveFilesDialog(@NotNull Snapshot snapshot, @NotNull FileCompareTask settings,
	                         @NotNull Toggle toggle, @NotNull ProgressMonitor monitor) {
		super(268437616, monitor);
		this.snapshot = snapshot;
		setTitle(RemoveDialogTexts.getRemoveTitle());
		getOkButton().setText(RemoveDialogTexts.getRemoveButtonText());
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite composite = WidgetFactory.createComposite(parent);
		composite.setLayout(new GridLayout(1, false));

		Label label = new Label(composite, SWT.WRAP);
		label.setText("Select the files to remove from version control:");

		table = new Table(composite, SWT.CHECK | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true);
		tableData.widthHint = 500;
		tableData.heightHint = 250;
		table.setLayoutData(tableData);
		// All files start checked, in the order of the snapshot.
		for (Object node : snapshot.getNodes()) {
			FileSource source = ((FileNode2) node).getSource();
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(source.getRepository().resolveFile(source.getPath()).getAbsolutePath());
			item.setData(source);
			item.setChecked(true);
		}

		deleteCheckbox = new CheckBoxField(RemoveDialogTexts.getDeleteLocalTitle(), composite);
		return composite;
	}

	/**
	 * Reads the checked files and the check box when the dialog is confirmed; at least one file
	 * must be checked.
	 */
	@Override
	protected boolean captureState() {
		List checked = new ArrayList();
		for (TableItem item : table.getItems()) {
			if (item.getChecked()) {
				checked.add(item.getData());
			}
		}
		if (checked.isEmpty()) {
			return false;
		}
		selection = new FileList(checked);
		deleteFiles = deleteCheckbox.isSelected();
		return true;
	}

	/**
	 * Throws until the dialog was confirmed.
	 */
	@NotNull
	public FileList getSelection() {
		FileList selection = this.selection;
		if (selection == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return selection;
	}

	public boolean shouldDeleteFiles() {
		return deleteFiles;
	}
}
