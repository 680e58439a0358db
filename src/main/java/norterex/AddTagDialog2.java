/*
 * Collects a tag name and a local flag for the add-tag action. The name field is a combo that
 * offers the existing names, and this dialog is bound as the field's validator. On OK,
 * captureState reads both inputs. It asks the validator whether the name is already in its list,
 * and if so it asks the user to confirm overwriting. The three getters expose the captured values;
 * they are null or false until captureState has run.
 */
package norterex;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class AddTagDialog2 extends BaseDialog implements EditorValidator {

	public AddTagDialog2(String title, RevisionFilter validator, List existingBranches, ProgressMonitor monitor) {
		super(268437616, title, "Enter the name of the tag and deside whether the tag should be local.", Images.tagIcon(), monitor);
		if (title == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (validator == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (existingBranches == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (monitor == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		this.validator = validator;
		this.existingBranches = existingBranches;
		setTitle(BranchManagerStrings.getAddTagLabel());
		getOkButton().setText("Add Tag");
		// The OK button starts disabled and is relabelled for this dialog.
		getOkButton().setEnabled(false);
	}


	@Override
    protected Control createContents(Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		Composite composite = WidgetFactory.createComposite(parent);

		nameField = new EditableComboField("Tag Name", composite);
		nameField.setItems(existingBranches, false);
		localCheckbox = new CheckBoxField("Local tag", composite);
		// Binds this dialog as the name field's validator, which is why validate below compares
		// the editor with nameField.
		getValidationBinder().apply(nameField, this);

		ButtonConsumer gv = ButtonConsumer.create();
		nameField.registerVisitor(gv);
		localCheckbox.registerVisitor(gv);
		gv.finish();

		GridBuilder gt = new GridBuilder(composite);
		gt.setup();
		gt.compact();
		gt.begin();
		gt.end();
		gt.fill();
		gt.end();
		gt.add(nameField, 0, 0);
		gt.add(localCheckbox.createControl(), 2, 2);
		if (composite == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return composite;
	}


	public void validate(BaseEditor editor) throws LicenseException {
		if (editor == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Only the name field is checked; any other editor passes without error.
		if (editor == nameField) {
			String name = nameField.getValueOrNull();
			// A null value from the name field is rejected by throwing LicenseException.
			if (name == null) {
				throw new LicenseException();
			}
			validator.showMessage(name);
		}
	}


	@Override
    protected boolean captureState() {
		// The tag name is captured before the duplicate check so that the confirm text can quote
		// it.
		tagName = new BranchName(nameField.getValue());
		local = localCheckbox.isSelected();
		// isSelectable is true when the name matches an entry in the validator's list, meaning the
		// tag already exists. Example: if the name equals an existing entry's owner, the overwrite
		// prompt appears.
		if (validator.isSelectable(tagName)) {
			if (!ErrorReporter.confirm(BranchManagerStrings.getAddTagLabel(), "The tag '" + tagName.getText() + "' already exists. Do you want to overwrite it?", "Click '" + Messages.getCancelLabel() + "' to choose a different tag name.", "Overwrite", true, getMonitor())) {
				// If the user declines, captureState returns false and overwrite keeps its
				// previous value.
				return false;
			}
			overwrite = true;
		}
		return true;
	}


	/**
	 * Null until captureState has run.
	 */
	public BranchName getTagName() {
		return tagName;
	}


	public boolean isLocal() {
		return local;
	}


	public boolean isOverwrite() {
		return overwrite;
	}


    private final List existingBranches;
	private final RevisionFilter validator;
	private EditableComboField nameField;
	private CheckBoxField localCheckbox;
	private boolean overwrite;
	private BranchName tagName;
	private boolean local;
}
