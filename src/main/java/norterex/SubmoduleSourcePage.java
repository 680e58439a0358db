package norterex;

import java.io.File;

import lombok.SneakyThrows;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;
import org.eclipse.jgit.util.FS;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * The first page of the add-submodule wizard, which the wizard's change registry adds: the
 * repository the submodule comes from. A local Git repository becomes a clone source, with its
 * origin as the remote side; anything else is taken as the URL to register.
 */
final class SubmoduleSourcePage extends WizardPage implements EditorValidator {
	/**
	 * The registry the add-submodule action hands its wizard: the wizard it is told of gets this
	 * page.
	 */
	static final ChangeRegistry REGISTRY = (creatingNew, phase, listener) -> new SubmoduleSourcePage((Wizard) listener, listener);

	private final Wizard wizard;
	private final SubmoduleSourceListener listener;
	private FileField sourceField;

	private SubmoduleSourcePage(@NotNull Wizard wizard, @NotNull SubmoduleSourceListener listener) {
		super("Source", wizard);
		this.wizard = wizard;
		this.listener = listener;
	}

	@NotNull
	@Override
	public String getDescription() {
		return "Specify the local repository to clone as submodule, or the URL to register.";
	}

	@NotNull
	@Override
	public Control createBody(@NotNull Composite parent) {
		Composite composite = WidgetFactory.createComposite(parent);
		sourceField = new FileField("Repository", true, "Select the local repository to clone as submodule.", getContext(), composite);
		getEditorAction().apply(sourceField, this);
		GridBuilder.layoutSingleField(sourceField);
		return composite;
	}

	public void validate(@NotNull BaseEditor editor) throws LicenseException {
		if (editor == sourceField && sourceField.getValueOrNull() == null)
			throw new LicenseException("Please enter the directory or the URL of the repository.");
	}

	/**
	 * The listener shows the configuration page that fits the source.
	 */
	@Override
	public void activate() {
		commit();
	}

	/**
	 * The configuration page, which comes next, is filled before it is shown.
	 */
	@Override
	@SneakyThrows
	public void commit() {
		wizard.getPageControl(Assertions.assertNotNull(wizard.getNextPage()));
		File directory = sourceField.getFile();
		if (!LocalRepository.isGitDir(directory, FS.DETECTED)) {
			listener.setSelectedPath(ResourceLocation.parse(sourceField.getValue()));
			return;
		}
		ResourceLocation local = ResourceLocation.parse(directory.getAbsolutePath());
		Repository repository = new FileRepositoryBuilder().setWorkTree(directory).setup().build();
		String origin = repository.getConfig().getString("remote", "origin", "url");
		repository.close();
		ResourceLocation remote = origin != null ? ResourceLocation.parse(origin) : null;
		listener.setSource(new CloneSource(RemoteLocator.of(local, null), new RemoteUrl(local),
				remote != null ? RemoteLocator.of(remote, null) : null, remote != null ? new RemoteUrl(remote) : null));
	}
}
