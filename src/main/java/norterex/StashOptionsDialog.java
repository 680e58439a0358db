/*
 * Asks for a stash message and two flags: keep index and include untracked files. createBody
 * builds the fields, seeds the untracked checkbox from the shared StashOptions and lays them out.
 * onOk copies the values into fields for the getters and stores the untracked choice back into
 * StashOptions.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class StashOptionsDialog extends DialogBase {

	private final StashContext stashContext;
	private AbstractTextField messageField;
	private CheckBoxField keepIndexCheckbox;
	private CheckBoxField includeUntrackedCheckbox;
	private String message;
	private boolean keepIndex;
	private boolean includeUntracked;

	public StashOptionsDialog(final @NotNull StashContext stashContext, final @NotNull ProgressMonitor monitor) {
		super(268437616, "Stash working tree changes away and clean the tree",
				"The saved stash can be applied later. Entering a message is recommended for easier identification " +
						"of stashes.", DialogIcons.getFormIcon(), monitor);

		this.stashContext = stashContext;
		setTitle(Labels.getSaveStashTitle());
		setHelpId(Labels.getSaveStashHelp());
	}

	@NotNull @Override protected Control createBody(final @NotNull Composite composite) {
		Composite result = WidgetFactory.createComposite(composite);

		messageField = LazyTextField.createSingleLine("Message", result);
		keepIndexCheckbox = new CheckBoxField(
				"After saving the stash, keep the Index state (don't revert staged files to HEAD)", result);
		includeUntrackedCheckbox = new CheckBoxField("Include untracked files", result);
		// Only this checkbox is restored; keep index starts at CheckBoxField's default.
		includeUntrackedCheckbox.setSelected(stashContext.getStashOptions().isAddUntrackedFiles());

		ButtonConsumer visitor = ButtonConsumer.create();
		messageField.registerVisitor(visitor);
		keepIndexCheckbox.registerVisitor(visitor);
		includeUntrackedCheckbox.registerVisitor(visitor);
		visitor.applyAll();

		GridBuilder builder = new GridBuilder(result);
		builder.begin();
		builder.nextRow();
		builder.addSpacer();
		builder.addSeparator();
		builder.addSpacer();
		builder.nextRow();
		builder.addSpacer();
		builder.nextRow();
		builder.add(messageField.createLabelControl(), 0, 0, 1, 1, true, true, true, false);
		builder.add(messageField.createControl(), 2, 0);
		builder.add(includeUntrackedCheckbox.createControl(), 4, 0, 1, 1, true, true, true, false);
		builder.add(keepIndexCheckbox.createControl(), 6, 0, 1, 1, true, true, true, false);
		return result;
	}

	@Override protected boolean onOk() {
		// Values are read only here, so after a cancel the getters return null and false.
		message = messageField.getValue();
		keepIndex = keepIndexCheckbox.isSelected();
		includeUntracked = includeUntrackedCheckbox.isSelected();
		// Writing back to the shared options makes the next StashOptionsDialog seed its checkbox
		// with this choice.
		stashContext.getStashOptions().setAddUntrackedFiles(includeUntracked);
		return true;
	}

	public String getMessage() {
		return message;
	}

	public boolean isKeepIndex() {
		return keepIndex;
	}

	public boolean isIncludeUntracked() {
		return includeUntracked;
	}

}
