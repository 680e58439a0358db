/*
 * Names a new submodule and picks where its content comes from. A ContentPanel switches between a
 * URL combo, shown by show(path), and a use-remote checkbox, shown by show(source); each show also
 * fills the name field. validate checks the name and, while the URL panel is visible, the URL. The
 * getters let the wizard read the result, choosing remote or local values by the checkbox.
 */
package norterex;

import java.io.File;
import java.util.List;

import lombok.SneakyThrows;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class SubmoduleConfigPage extends WizardPage implements EditorValidator {

	private final FileSource parentRepository;
	private final ResourceLocation parentPath;
	private final RepositorySettings settings;
	private AbstractTextField nameField;
	private CheckBoxField useRemoteCheckbox;
	private EditableComboField urlField;
	private Composite urlContainer;
	private Composite remoteContainer;
	private ContentPanel pageSwitcher;
	/**
	 * Set only by show(CloneSource); getSource, getSourceUrl and getLocalSource dereference it, so
	 * they need that call first.
	 */
	private CloneSource selectedSource;

	public SubmoduleConfigPage(final @NotNull FileSource parentRepository, final ResourceLocation parentPath,
			final @NotNull AddSubmoduleWizard wizard, final @NotNull RepositorySettings settings) {
		super("Configuration", wizard);
		this.parentRepository = parentRepository;
		this.parentPath = parentPath;
		this.settings = settings;
	}

	@SneakyThrows
	@Override public void validate(final @NotNull BaseEditor editor) {
		if (editor == nameField) {
			String s = nameField.getValue();
			// An empty name fails with no message text.
			if (s.length() == 0) throw new LicenseException();

			if (!FilePath.isValid(s))
				throw new LicenseException("Please enter a valid name. The submodule will be created with " +
						"the specified name within the selected directory.");

			FilePath path = FilePath.of(s);
			// A simple name has the root as its parent: lib passes, while a/b (parent a) or an
			// absolute path fails.
			if (path.isAbsolute() || !path.getParent().isRoot())
				throw new LicenseException("Please enter a simple name, no path. The submodule will be created with " +
						"the specified name within the selected directory.");

			File file = new File(parentRepository.getDirectory(), s);
			// Checking against the parent repository's directory meets the clone and init tasks'
			// requirement that the directory be absent.
			if (file.exists()) throw new LicenseException("Directory '" + file + "' already exists.");
		} else if (editor == urlField && urlContainer.isVisible() && urlField.getValue() == null) {
			throw new LicenseException(
					"Please enter a valid URL which will be used to register the submodule in relevant git-files.");
		}
	}

	@NotNull @Override public String getDescription() {
		return "Configure the submodule to create.";
	}

	@NotNull @Override public Control createBody(final @NotNull Composite composite) {
		Composite result = WidgetFactory.createComposite(composite);

		GridSpacing spacing = new GridSpacing();

		nameField = LazyTextField.createSingleLine(ActionTitles.getNameLabel(), result);

		pageSwitcher = new ContentPanel(result);
		urlContainer = WidgetFactory.createComposite(pageSwitcher);
		urlField = new EditableComboField(SubmoduleLabels.getSourceOptions(), urlContainer);
		GridBuilder builder1 = new GridBuilder(urlField.createControl().getParent());
		builder1.setSpacing(0, spacing);
		builder1.startGrid();
		builder1.begin();
		builder1.nextRow();
		builder1.add(urlField, 0, 0);

		remoteContainer = WidgetFactory.createComposite(pageSwitcher);
		useRemoteCheckbox = new CheckBoxField(SubmoduleLabels.getUseRemoteLabel(), remoteContainer);
		// This settings default is replaced by show(CloneSource), which selects the box exactly
		// when an alternate URL exists.
		useRemoteCheckbox.setSelected(settings.isRemoteDefault());
		GridBuilder builder2 = new GridBuilder(remoteContainer);
		builder2.startStack();
		builder2.nextRow();
		builder2.add(useRemoteCheckbox.createControl(), 0, 0);

		// Registers this page as validator for the name and URL fields before the visitor is
		// applied.
		applyTo(getEditorAction());
		ButtonConsumer visitor = ButtonConsumer.create();
		nameField.registerVisitor(visitor);
		urlField.registerVisitor(visitor);
		useRemoteCheckbox.registerVisitor(visitor);
		visitor.applyAll();

		GridBuilder builder = new GridBuilder(result);
		builder.setSpacing(0, spacing);
		builder.startGrid();
		builder.begin();
		builder.nextRow();
		builder.addSpacer();
		builder.addSeparator();
		builder.add(nameField, 0, 0);
		builder.add(pageSwitcher, 2, 0, 1, 3);
		return result;
	}

	public void show(final @NotNull ResourceLocation path) {
		pageSwitcher.show(urlContainer);

		// parentPath is null when the parent repository has no origin remote, and then null is
		// passed to listSources.
		List<String> list = SourceOperation.listSources(path.toString(), parentPath != null ? parentPath.toString() : null);
		urlField.setItems(list, true);

		// The default name is derived from the path by RepositoryUtil.repoNameFromUrl.
		nameField.setText(RepositoryUtil.repoNameFromUrl(path));
	}

	public void show(final @NotNull CloneSource source) {
		this.selectedSource = source;
		pageSwitcher.show(remoteContainer);

		// With no alternate URL the checkbox is hidden and cleared, so getSource and getSourceUrl
		// fall back to the local values.
		boolean enableCheckbox = source.getAlternateUrl() != null;
		useRemoteCheckbox.setVisibleFlag(enableCheckbox);
		useRemoteCheckbox.setSelected(enableCheckbox);

		nameField.setText(RepositoryUtil.repoNameFromRef(source));
	}

	public String getUrl() {
		return urlField.getValue();
	}

	public String getName() {
		return nameField.getValue();
	}

	public RemoteLocator getSource() {
		return useRemoteCheckbox.isSelected() ? selectedSource.getRemote() : selectedSource.getLocal();
	}

	public RemoteUrl getSourceUrl() {
		// Paired with getSource: a selected box gives the alternate URL with the remote locator,
		// otherwise the configured URL with the local one.
		return useRemoteCheckbox.isSelected() ? selectedSource.getAlternateUrl() : selectedSource.getConfig();
	}

	public RemoteLocator getLocalSource() {
		return selectedSource.getLocal();
	}

	private void applyTo(final EditorAction action) {
		action.apply(nameField, this);
		action.apply(urlField, this);
	}
}
