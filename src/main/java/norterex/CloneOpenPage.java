/*
 * Wizard step that lets the user open the cloned repository either as a new, named project or in
 * the current one. createControl builds the two radios and the name field, and it must run before
 * any other call because all three are created there. updateTarget takes each chosen clone target,
 * decides whether the current-project option is offered, proposes a free project name and keeps
 * one radio selected. Radio changes then reach onEditorChanged, which shows the name field only
 * when a new project is chosen.
 */
package norterex;

import java.io.File;
import java.util.Iterator;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CloneOpenPage extends WizardStep implements EditorListener, EditorValidator {
	private final RepoEntry2 project;
	@NotNull private final RepositoryList projectList;
	/**
	 * Compared with the openInNew flag passed to updateTarget; the current-project option is
	 * offered only when the two match.
	 */
	private final boolean defaultOpenInNew;

	private LazyTextField projectNameField;
	private RadioButtonEditor openInNewRadio;
	private RadioButtonEditor openInCurrentRadio;

	@Override
	@NotNull
	public String getDescription() {
		return "Specify where to open the newly cloned repository.";
	}

	public CloneOpenPage(RepoEntry2 project, @NotNull RepositoryList projectList, @NotNull Wizard wizard, boolean defaultOpenInNew) {
		super("Project", wizard);

		this.project = project;
		this.projectList = projectList;
		this.defaultOpenInNew = defaultOpenInNew;
	}

	public void onEditorChanged(@NotNull BaseEditor editor) {
		updateNameEnabled();
		return;
	}

	/**
	 * Only the name field is checked; a missing value raises LicenseException, which carries the
	 * validation message shown here.
	 */
	public void validate(@NotNull BaseEditor editor) throws LicenseException {
		if(editor == this.projectNameField && this.projectNameField.getValueOrNull() == null)
			throw new LicenseException("Please specify a project name. It is used to identify your project.");
	}

	@Override
	@NotNull
	public Control createControl(@NotNull Composite parent) {
		final Composite composite = WidgetFactory.createComposite(parent);

		projectNameField = LazyTextField.createSingleLine(CloneTexts.projectNameLabel(), composite);
		ButtonGroup group = new ButtonGroup();
		openInNewRadio = new RadioButtonEditor("Open in new project", group, composite);
		openInNewRadio.addListener(this);
		openInCurrentRadio = new RadioButtonEditor("Open in current project", group, composite);
		openInCurrentRadio.addListener(this);
		bind(getEditorAction());

		ButtonConsumer buttonConsumer = ButtonConsumer.create();
		openInNewRadio.attach(buttonConsumer);
		projectNameField.attach(buttonConsumer);
		openInCurrentRadio.attach(buttonConsumer);
		buttonConsumer.finish();

		GridBuilder gridBuilder = new GridBuilder(composite);
		gridBuilder.addFixedColumn();
		gridBuilder.addSmallGapColumn();
		gridBuilder.addPreferredColumn();
		gridBuilder.addFillColumn();
		gridBuilder.addPreferredRow();
		gridBuilder.addSmallGapRow();
		gridBuilder.addPreferredRow();
		gridBuilder.addSmallGapRow();
		gridBuilder.addPreferredRow();
		// Cell indexes count the gap rows and columns: the radios fill rows 0 and 4 across all
		// four columns, and the name field sits in row 2 from column 1, under the first radio.
		gridBuilder.add(openInNewRadio.createControl(), 0, 0, 1, 4, true, true, true, false);
		gridBuilder.addEditor(projectNameField, 2, 1);
		gridBuilder.add(openInCurrentRadio.createControl(), 4, 0, 1, 4, true, true, true, false);
		return composite;
	}

	@Override
	public Control getFocusControl() {
		if(this.projectNameField.isVisibleFlag())
			return this.projectNameField.ensureText();
		else {
			Assertions.assertTrue(this.openInNewRadio.isVisibleFlag());
			return this.openInNewRadio.createControl();
		}
	}

	public void updateTarget(@NotNull File file, boolean openInNew) {
		// Example: with a current project whose roots do not include the target, and openInNew
		// equal to the default, the option stays visible; a null project or a target already among
		// its roots hides it.
		boolean canOpenInCurrent = this.project != null && !this.containsPath(this.project, file) && openInNew == this.defaultOpenInNew;
		this.openInCurrentRadio.setVisibleFlag(canOpenInCurrent);
		if(this.openInNewRadio.isVisibleFlag())
			this.projectNameField.setText(this.uniqueProjectName(file));

		// A hidden option must not stay selected, so the selection moves to the new-project radio;
		// the next check also covers the first call, when neither radio is selected yet.
		if(!this.openInCurrentRadio.isVisibleFlag() && this.openInCurrentRadio.isSelected())
			this.openInNewRadio.onUserChange();

		if(!this.openInNewRadio.isSelected() && !this.openInCurrentRadio.isSelected())
			this.openInNewRadio.onUserChange();

		this.updateNameEnabled();
	}

	public boolean isOpenInCurrentProject() {
		return this.openInCurrentRadio.isSelected();
	}

	@Nullable
	public String getProjectName() {
		return this.projectNameField.isVisibleFlag()? (String)Assertions.assertNotNull(this.projectNameField.getValue()):null;
	}

	private void bind(EditorAction action) {
		action.apply(this.openInNewRadio, this);
		action.apply(this.openInCurrentRadio, this);
		action.apply(this.projectNameField, this);
	}

	private void updateNameEnabled() {
		this.projectNameField.setVisibleFlag(this.openInNewRadio.isSelected());
	}

	private boolean containsPath(RepoEntry2 entry, File file) {
		return entry.getRootPaths().getPaths().contains(file);
	}

	private boolean isProjectNameTaken(String name) {
		Iterator iterator = this.projectList.getProjects().iterator();

		RepoEntry2 entry;
		do {
			if(!iterator.hasNext()) {
				return false;
			}

			entry = (RepoEntry2)iterator.next();
		} while(!ObjectUtils.areEqual((Object)entry.getName(), (Object)name));

		return true;
	}

	// Falls back to the full path for nameless files and appends " (n)" until the name is unused.
	private String uniqueProjectName(File file) {
		String baseName = file.getName();
		if(StringUtils.isEmpty(baseName)) {
			baseName = file.getPath();
		}

		String candidate = baseName;

		// Example: with "repo" and "repo (2)" taken, the loop tries "repo (2)" and then returns
		// "repo (3)".
		for(int num = 2; this.isProjectNameTaken(candidate); ++num) {
			candidate = baseName + " (" + num + ")";
		}

		return candidate;
	}
}
