package norterex;

import java.io.File;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Clones a repository. The repository page takes the remote URL, which its connection check
 * reports once it is reachable, or the local repository; the directory page takes the directory of
 * the new working tree; the project page whether the clone opens in a new project or in the
 * current one. The clone itself runs after the wizard is finished, through cloneRepository.
 */
final class CloneWizard extends Wizard {
	private final List repositoryTypes;
	@Nullable
	private final RepoEntry2 project;
	private final RepositoryList projects;
	private final RepositoryPreferences history;
	private final GitSettings gitSettings;
	private final HgSettings hgSettings;
	private final DetailsSettings executor;
	private final RepositoryUrlSources urlSources;
	private CloneOpenPage openStep;
	private WizardPage openPage;
	private FileField directoryField;
	private volatile ResourceLocation source;
	private volatile RepositoryType type;
	private volatile boolean remote;
	private File target;
	private boolean openInCurrentProject;
	private String projectName;

	CloneWizard(@NotNull List repositoryTypes, @Nullable RepoEntry2 project, @NotNull RepositoryList projects,
	            @NotNull RepositoryPreferences history, @NotNull GitSettings gitSettings, @NotNull HgSettings hgSettings,
	            @NotNull DetailsSettings executor, @NotNull RepositoryUrlSources urlSources, @NotNull ProgressMonitor monitor) {
		super(monitor);
		this.repositoryTypes = repositoryTypes;
		this.project = project;
		this.projects = projects;
		this.history = history;
		this.gitSettings = gitSettings;
		this.hgSettings = hgSettings;
		this.executor = executor;
		this.urlSources = urlSources;
		setTitle("Clone");
	}

	@Override
	protected void prepare() {
		new StepPage(new CloneRepositoryPage(null, repositoryTypes, this, history, urlSources, gitSettings, hgSettings,
				new Found(RepositoryType.HG), new Found(RepositoryType.GIT), executor, getMonitor()));
		new DirectoryPage();
		openStep = new CloneOpenPage(project, projects, this, true);
		openPage = new StepPage(openStep);
	}

	/**
	 * Finish is offered only on the project page, so the clone has all its input.
	 */
	@Override
	protected void switchTo(@NotNull WizardPage page) {
		super.switchTo(page);
		getButtonBar().setFinishEnabled(page == openPage);
	}

	@Override
	protected void onFinish() {
		if (getCurrentPage() != openPage) {
			return;
		}
		target = directoryField.getFile();
		openInCurrentProject = openStep.isOpenInCurrentProject();
		projectName = openStep.getProjectName();
		if (source != null && remote) {
			history.addClonedUrl(source.toString());
		}
	}

	/**
	 * The repository to clone; null until the local repository is chosen or the connection check
	 * found the URL reachable.
	 */
	@Nullable
	ResourceLocation getSource() {
		return source;
	}

	@Nullable
	RepositoryType getType() {
		return type;
	}

	/**
	 * The directory of the new working tree; null before finishing.
	 */
	@Nullable
	File getTarget() {
		return source != null ? target : null;
	}

	boolean isOpenInCurrentProject() {
		return openInCurrentProject;
	}

	/**
	 * The name of the new project; null when the clone opens in the current project.
	 */
	@Nullable
	String getProjectName() {
		return projectName;
	}

	/**
	 * Clones a Git repository with `git clone`, a Subversion one with `git svn clone`.
	 */
	void cloneRepository(@NotNull GitClient git, @NotNull CommandLog log) {
		File parent = target.getAbsoluteFile().getParentFile();
		parent.mkdirs();
		CloneCommand command = new CloneCommand(git, parent);
		if (type == RepositoryType.SVN) {
			command.cloneSvnRepo(source, target, log);
		} else {
			command.cloneRepo(RemoteLocator.of(source, null), null, null, null, target, log, ProgressReporter.NONE, CancelCheck.NONE);
		}
	}

	/**
	 * Takes the repository the repository page or its connection check reports.
	 */
	private final class Found implements RepositoryListener2 {
		private final RepositoryType localType;

		Found(@NotNull RepositoryType localType) {
			this.localType = localType;
		}

		public void onDirectory(@NotNull File directory) {
			type = localType;
			source = ResourceLocation.parse(directory.getAbsolutePath());
			remote = false;
		}

		public void onRepository(@NotNull ResourceLocation url, @NotNull RepositoryType found) {
			type = found;
			source = url;
			remote = true;
		}
	}

	/**
	 * A page of the wizard made of one of the clone steps.
	 */
	private final class StepPage extends WizardPage {
		private final WizardStep step;

		StepPage(@NotNull WizardStep step) {
			super(step.getTitle(), CloneWizard.this);
			this.step = step;
		}

		@NotNull
		@Override
		public String getDescription() {
			return step.getDescription();
		}

		@NotNull
		@Override
		public Control createBody(@NotNull Composite parent) {
			return step.createControl(parent);
		}

		@Override
		public Control getFocusControl() {
			return step.getFocusControl();
		}

		@Override
		public void commit() {
			step.commit();
		}
	}

	/**
	 * The directory of the new working tree, which must not exist yet; it names the new project.
	 */
	private final class DirectoryPage extends WizardPage implements EditorValidator {
		DirectoryPage() {
			super("Directory", CloneWizard.this);
		}

		@NotNull
		@Override
		public String getDescription() {
			return "Specify the directory to clone into.";
		}

		@NotNull
		@Override
		public Control createBody(@NotNull Composite parent) {
			Composite composite = WidgetFactory.createComposite(parent);
			directoryField = new FileField("Directory", true, "Select the directory to clone into.", getContext(), composite);
			getEditorAction().apply(directoryField, this);
			GridBuilder.layoutSingleField(directoryField);
			return composite;
		}

		/**
		 * Checked while the page is shown, so going back is not held up by an empty field.
		 */
		public void validate(@NotNull BaseEditor editor) throws LicenseException {
			File directory = directoryField.getFile();
			if (!directoryField.createControl().isVisible())
				return;
			if (directory == null)
				throw new LicenseException("Please specify the directory to clone into.");
			if (directory.exists())
				throw new LicenseException("Directory '" + directory + "' already exists.");
		}

		@Override
		public void commit() {
			getPageControl(openPage);
			openStep.updateTarget(directoryField.getFile(), true);
		}
	}
}
