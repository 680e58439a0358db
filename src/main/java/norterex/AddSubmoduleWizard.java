/*
 * Collects the choices for a new submodule and turns them into one repository task. After prepare
 * registers the wizard with the change registry and builds its single configuration page, a caller
 * picks either a path (setSelectedPath) or a clone source (setSource), and each fills the page and
 * shows it. onFinish then builds a CloneSubmoduleOperation when a clone source was picked, and an
 * InitSubmoduleOperation otherwise. getOperation hands that task back once the wizard has
 * finished.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

final class AddSubmoduleWizard extends Wizard implements SubmoduleSourceListener {
	private final ProjectContext projectContext;
	private final ResourceLocation parentPath;
	private final StatusHandler statusHandler;
	private final boolean creatingNew;
	private final FileSource parentRepository;
	private final ChangeRegistry changeRegistry;
	private SubmoduleConfigPage configPage;
	/**
	 * Set by both setSelectedPath overloads; onFinish does not read it.
	 */
	private ResourceLocation selectedPath;
	/**
	 * Only setSource sets this and nothing clears it, so once setSource has run, onFinish takes
	 * the clone branch even after a later setSelectedPath.
	 */
	private RemoteLocator selectedSource;
	private RepositoryTask operation;

	public AddSubmoduleWizard(final FileSource parentRepository, final boolean creatingNew,
			final @NotNull ChangeRegistry changeRegistry, final @NotNull StatusHandler statusHandler,
			final ProjectContext projectContext, final ResourceLocation parentPath,
			final @NotNull ProgressMonitor monitor) {
		super(268437616, monitor);
		this.creatingNew = creatingNew;
		this.parentRepository = parentRepository;
		this.changeRegistry = changeRegistry;
		this.projectContext = projectContext;
		this.parentPath = parentPath;
		this.statusHandler = statusHandler;
		setTitle(ActionTitles.getAddSubmoduleTitle());
	}

	@Override protected void prepare() {
		changeRegistry.register(creatingNew, Phase.ALL, this);
		configPage = new SubmoduleConfigPage(parentRepository, parentPath, this, projectContext.getSettings());
	}

	/**
	 * Requires prepare to have run, since it uses the page created there.
	 */
	public void setSelectedPath(final ResourceLocation path) {
		selectedPath = path;
		configPage.show(selectedPath);
		showPage(configPage);
	}

	public void setSource(final CloneSource source) {
		selectedSource = source.getLocal();
		configPage.show(source);
		showPage(configPage);
	}

	public void setSelectedPath(final @NotNull File file) {
		// The absolute path is parsed, so a relative file is first resolved against the process
		// working directory.
		selectedPath = ResourceLocation.parse(file.getAbsolutePath());
		configPage.show(selectedPath);
		showPage(configPage);
	}

	@Override protected void onFinish() {
		String name = configPage.getName();
		// The new submodule's path is the page's name resolved against the parent repository's
		// path, in the parent's repository.
		FileSource target = new FileSource(parentRepository.getRepository(),
				FilePath.resolve(parentRepository.getPath(), name));

		if (selectedSource != null)
			operation = new CloneSubmoduleOperation(target, configPage.getSource(), configPage.getLocalSource(),
					configPage.getSourceUrl(), statusHandler);
		else {
			// In this branch the URL is the combo field's text, parsed here.
			ResourceLocation url = ResourceLocation.parse(configPage.getUrl());
			operation = new InitSubmoduleOperation(target, url);
		}
	}

	/**
	 * Null until onFinish has run.
	 */
	@NotNull public RepositoryTask getOperation() {
		return operation;
	}
}
