/*
 * Wizard step where the user either enters a remote URL, helped by a menu of URL sources and past
 * URLs, or picks an existing local Git or Mercurial directory. possibleTypes maps a URL's scheme,
 * path suffix and host onto the enabled repository types. validate rejects URLs with no match, and
 * commit settles on one type, asking the user when several remain, then loads a matching
 * connection check into the credentials panel. For a local directory, commit records it in the
 * clone history and hands it to the Git and/or Mercurial listener. The editors exist only after
 * createControl, so the other methods depend on it having run.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;

public final class CloneRepositoryPage extends WizardStep implements EditorValidator, ViewFactory {
	/**
	 * Read from the camelCase key, falling back to the hyphenated key and then to true; when set,
	 * a path ending in .git or .hg narrows the candidate types.
	 */
	private static final boolean limitTypeDetectionBasedOnExtension
			= Paths.getBoolean("clone.limitTypeDetectionBasedOnExtension", Paths.getBoolean("clone.limit-type-detection-based-on-extension", true));
	/**
	 * Same lookup with default false; when on, the file scheme also counts as remote, so SVN can
	 * be offered for it.
	 */
	private static final boolean fileProtocolEnabled = Paths.getBoolean("svn.fileProtocol", Paths.getBoolean("svn.file-protocol", false));

	private final File targetDirectory;
	/**
	 * Copied and asserted non-empty; its order sets the order of possibleTypes and therefore of
	 * the choices shown in the type dialog.
	 */
	private final List repositoryTypes;
	private final CloneHistory cloneHistory;
	private final RepositoryUrlSources historyMenu;
	private final GitSettings settings;
	private final HgSettings hgConfig;
	private final DetailsSettings eventSource;
	private final ProgressMonitor dialogs;
	private final FormView credentialsPanel;
	private final RepositoryListener2 hgRepositories;
	private final RepositoryListener2 gitRepositories;

	/**
	 * urlTypeLabel is the radio for a remote URL and hostLabel the radio for a local directory;
	 * both share one button group.
	 */
	private RadioButtonEditor urlTypeLabel;
	private OptionsMenuEditor urlField;
	private RadioButtonEditor hostLabel;
	private FileField directoryField;

	/**
	 * Returns true for every scheme when the flag is on; otherwise only for a non-null scheme
	 * other than "file", so "svn" gives true and "file" gives false.
	 */
	public static boolean isRemoteProtocol(String type) {
		return fileProtocolEnabled || type != null && !type.equals("file");
	}
	
	public CloneRepositoryPage(@Nullable File targetDirectory, List repositoryTypes, @NotNull Wizard wizard, @NotNull CloneHistory cloneHistory,
	                           @NotNull RepositoryUrlSources historyMenu, @NotNull GitSettings settings, @NotNull HgSettings hgConfig, @NotNull RepositoryListener2 hgRepositories, 
	                           @NotNull RepositoryListener2 gitRepositories, @NotNull DetailsSettings eventSource, @NotNull ProgressMonitor dialogs) {
		super("Repository", wizard);

		Assertions.assertTrue(repositoryTypes.size() > 0);
		this.targetDirectory = targetDirectory;
		this.repositoryTypes = new ArrayList(repositoryTypes);
		this.cloneHistory = cloneHistory;
		this.historyMenu = historyMenu;
		this.settings = settings;
		this.hgConfig = hgConfig;
		this.hgRepositories = hgRepositories;
		this.gitRepositories = gitRepositories;
		this.eventSource = eventSource;
		this.dialogs = dialogs;
		this.credentialsPanel = new ConnectionFormView(false, this, this.getContext(), eventSource);
	}

	/**
	 * Only the URL and directory editors are checked: the URL must be present and fit at least one
	 * enabled type, and the directory must be a Git directory or Mercurial root for an enabled
	 * type.
	 */
	public void validate(@NotNull BaseEditor editor) throws LicenseException {
		String url;
		if(editor == this.urlField) {
			url = this.urlField.getValueOrNull();
			if(url == null)
				throw new LicenseException(CloneTexts.missingUrlMessage());

			if(this.possibleTypes(ResourceLocation.parse(url)).isEmpty())
				throw new LicenseException(CloneTexts.unsupportedUrlMessage());
		} else if(editor == this.directoryField) {
			File directory = this.directoryField.getFile();
			if(directory == null)
				throw new LicenseException(CloneTexts.invalidLocalRepositoryMessage());

			boolean isRepository = false;
			if(this.repositoryTypes.contains(RepositoryType.GIT) &&
					LocalRepository.isGitDir(directory, GitClient.createFs(this.settings.getExecutable())))
				isRepository = true;

			if(this.repositoryTypes.contains(RepositoryType.HG) &&
					MercurialRepo.isRepositoryRoot(directory, false))
				isRepository = true;

			if(!isRepository)
				throw new LicenseException(CloneTexts.invalidLocalRepositoryMessage());
		}

	}

	@Override
	@NotNull
	public String getDescription() {
		// The tests go from the three-type case downward and the first match wins; a list with
		// none of these types throws.
		boolean git = this.repositoryTypes.contains(RepositoryType.GIT);
		boolean svn = this.repositoryTypes.contains(RepositoryType.SVN);
		boolean hg = this.repositoryTypes.contains(RepositoryType.HG);
		if(git && svn && hg) {
			return "Specify the Git, Mercurial or SVN repository to clone.";
		} else if(git && svn) {
			return "Specify the Git or SVN repository to clone.";
		} else if(git) {
			return "Specify the Git repository to clone.";
		} else if(svn) {
			return "Specify the SVN repository to clone.";
		} else if(hg) {
		    return "Specify the Mercurial repository to clone."; 
		} else throw new CgRuntimeException();
	}

	@Override
	@NotNull
	public Control createControl(@NotNull Composite parent) {
		Composite composite = WidgetFactory.createComposite(parent);
		boolean enableUrlType = repositoryTypes.contains(RepositoryType.GIT);
		boolean enableUrlSvn = repositoryTypes.contains(RepositoryType.SVN);
		boolean enableUrlHg = repositoryTypes.contains(RepositoryType.HG);

		ButtonGroup group = new ButtonGroup();
		this.urlTypeLabel = new RadioButtonEditor(CloneTexts.remoteRepositoryOption(enableUrlType, enableUrlSvn, enableUrlHg), group, composite);
		this.hostLabel = new RadioButtonEditor(CloneTexts.localRepositoryOption(enableUrlType, enableUrlHg), group, composite);
		// The local option is shown only when Git or Mercurial is enabled, the only types validate
		// accepts for a directory.
		this.hostLabel.setVisibleFlag(enableUrlType || enableUrlHg);
		this.urlField = createHistoryCombo(this.cloneHistory, this.historyMenu, this.eventSource, this.dialogs, composite);
		Control urlHint = LabelFactory2.createPlainLabel("ssh://user@server:port/repository-path" +
				(enableUrlSvn? " or svn://server:port/repository-path":""), SwtThread.getResources().getHintFont(), composite);
		this.directoryField = new FileField(CloneTexts.localDirectoryLabel(), true, CloneTexts.localDirectoryDialogMessage(), this.dialogs, composite);
		Control credentialsControl = this.credentialsPanel.createControl(composite);

		// The URL field and its hint are bound to the remote radio, and the directory field to the
		// local radio, through EnablementRule.
		EnablementRule.bindTo(this.urlTypeLabel, EnablementRule.forField(this.urlField),
				EnablementRule.forControl(urlHint));
		EnablementRule.bindTo(this.hostLabel, new VisibilityState[]{EnablementRule.forField(this.directoryField)});
		// Prefill from the constructor's directory, or from the last directory in the clone
		// history when none was given; the remote radio is then selected as the default before the
		// editors are bound.
		this.directoryField.setFile(this.targetDirectory != null ? this.targetDirectory : this.cloneHistory.getLastDirectory());
		this.urlTypeLabel.onUserChange();
		this.bind(this.getEditorAction());
		ButtonConsumer buttonConsumer = ButtonConsumer.create();
		this.urlTypeLabel.attach(buttonConsumer);
		this.urlField.attach(buttonConsumer);
		this.hostLabel.attach(buttonConsumer);
		this.directoryField.attach(buttonConsumer);
		buttonConsumer.finish();
		GridBuilder gridBuilder = new GridBuilder(composite);
		gridBuilder.addFixedColumn();
		gridBuilder.addSmallGapColumn();
		gridBuilder.addPreferredColumn();
		gridBuilder.addFillColumn();
		gridBuilder.addFixedColumn();
		gridBuilder.addSmallGapColumn();
		gridBuilder.addPreferredRow();
		gridBuilder.addSmallGapRow();
		gridBuilder.addPreferredRow();
		gridBuilder.addSmallGapRow();
		gridBuilder.addPreferredRow();
		gridBuilder.addLargeGapRow();
		gridBuilder.addPreferredRow();
		gridBuilder.addSmallGapRow();
		gridBuilder.addPreferredRow();
		gridBuilder.addLargeGapRow();
		gridBuilder.addPreferredRow();
		// Rows and columns include the gaps: radios span all six columns at rows 0 and 6, their
		// editors start at column 1 in rows 2 and 8, the hint sits at row 4 from column 3, and the
		// credentials panel takes row 10.
		gridBuilder.add(this.urlTypeLabel.createControl(), 0, 0, 1, 6, true, true, true, false);
		gridBuilder.addEditor(this.urlField, 2, 1, 1, 3);
		gridBuilder.add(urlHint, 4, 3, 1, 3);
		gridBuilder.add(this.hostLabel.createControl(), 6, 0, 1, 6, true, true, true, false);
		gridBuilder.addEditor(this.directoryField, 8, 1, 1, 3);
		gridBuilder.add(credentialsControl, 10, 0, 1, 6, false, true, true, true);
		return composite;
	}

	@Override
	public void commit() {
		File dir;
		ConnectionCheck check;
		if(this.urlField.isVisibleFlag()) {
			ResourceLocation url = ResourceLocation.parse(this.urlField.getValue());
			RepositoryType type = this.detectRepositoryType(url);
			// A null type means no enabled type fits or no choice was made in the type dialog;
			// commit then returns without loading a check.
			if(type == null)
				return;

			UnconditionalShellProvider provider = new UnconditionalShellProvider(this.dialogs);
			if(type == RepositoryType.GIT) {
				check = new GitConnectionCheck(url, this.gitRepositories, this.settings, provider);
			} else if(type == RepositoryType.HG) {
				check = new ConnectivityCheckCommand(url, this.hgRepositories, this.hgConfig, provider);
			} else {
				if(type != RepositoryType.SVN)
					throw new CgRuntimeException();

				check = new SvnConnectionCheck(url, this.gitRepositories, this.settings, provider);
			}

			this.credentialsPanel.load(check);
		} else {
			// With the URL field hidden, the directory field must be visible; otherwise
			// CgRuntimeException is thrown.
			if(!this.directoryField.isVisibleFlag())
				throw new CgRuntimeException();

			dir = (File)Assertions.assertNotNull(this.directoryField.getFile());
			// The directory is remembered before dispatch, and a directory that passes both tests
			// reaches both listeners.
			this.cloneHistory.addDirectory(dir);
			if(this.repositoryTypes.contains(RepositoryType.GIT) && LocalRepository.isGitDir(dir, GitClient.createFs(this.settings.getExecutable())))
				this.gitRepositories.onDirectory(dir);

			if(this.repositoryTypes.contains(RepositoryType.HG) && MercurialRepo.isRepositoryRoot(dir, false))
				this.hgRepositories.onDirectory(dir);
		}

	}

	@Override
	public Control getFocusControl() {
		return this.urlField.isVisibleFlag()?this.urlField.getTextField():(
				this.directoryField.isVisibleFlag()?this.directoryField.getTextField(): super.getFocusControl());
	}

	private void bind(EditorAction action) {
		action.apply(this.urlTypeLabel, this);
		action.apply(this.hostLabel, this);
		action.apply(this.urlField, this);
		action.apply(this.directoryField, this);
	}

	// Asks the user when the URL fits more than one repository type.
	@Nullable
	private RepositoryType detectRepositoryType(ResourceLocation url) {
		// Example: types [GIT, SVN] show the dialog with their display names in that order and the
		// first one preselected; a negative selection yields null.
		List possibleTypes = this.possibleTypes(url);
		if(possibleTypes.isEmpty()) {
			return null;
		} else if(possibleTypes.size() == 1) {
			return (RepositoryType)possibleTypes.get(0);
		} else {
			List typeMenuTitles = new ArrayList();
			Iterator typeCount = possibleTypes.iterator();

			while(typeCount.hasNext()) {
				RepositoryType index = (RepositoryType)typeCount.next();
				typeMenuTitles.add(index.getDisplayName());
			}

			int selection = ErrorReporter.showChoiceDialog(CloneTexts.repositoryTypeDialogTitle(),
					"Select the type of repository you are going to clone.",
					"The URL protocol is ambiguous and may refer to different types of repositories.",
					(String[])typeMenuTitles.toArray(new String[typeMenuTitles.size()]),
					0, this.dialogs);
			return selection >= 0?(RepositoryType)possibleTypes.get(selection):null;
		}
	}

	private List possibleTypes(ResourceLocation url) {
		String protocol = url.getScheme() != null?url.getScheme().toLowerCase():null;
		Set types = new HashSet();
		if(protocol == null) {
			types.add(RepositoryType.GIT);
		} else {
			if("git".equals(protocol)) {
				types.add(RepositoryType.GIT);
			} else if("hg".equals(protocol)) {
			    types.add(RepositoryType.HG);
			} else if("ssh".equals(protocol) || "http".equals(protocol) || "https".equals(protocol)) {
				// Git is a candidate only if the configured executable is an existing file, and
				// Mercurial only if its executable is available.
				if(this.settings.getExecutable() != null && this.settings.getExecutable().isFile())
					types.add(RepositoryType.GIT);

				if(this.hgConfig.getExecutable().isAvailable())
				    types.add(RepositoryType.HG);

				retainByExtension(url, types);
				retainByHost(url, types);
			}

			// When SVNKit rejects the URL, SVN is simply not added and the set built above is
			// kept.
			try {
				// SVN is possible only if SVNKit accepts the URL.
				if(isRemoteProtocol(protocol)) {
					SVNURL.parseURIDecoded(url.toString());
					types.add(RepositoryType.SVN);
				}

				retainByExtension(url, types);
				retainByHost(url, types);
			} catch (SVNException ignored) {
				;
			}
		}

		// Keep only enabled types, in repositoryTypes order, so a type found here but not enabled
		// is dropped.
		List result = new ArrayList();
		Iterator iterator = this.repositoryTypes.iterator();

		while(iterator.hasNext()) {
			RepositoryType type = (RepositoryType)iterator.next();
			if(types.contains(type))
				result.add(type);
		}

		return result;
	}
	
	private static void retainByExtension(ResourceLocation url, Set candidates) {
		String lcPath = url.getPath().toLowerCase();
		if(!limitTypeDetectionBasedOnExtension) return;
		
		if(lcPath.endsWith(".git"))
			candidates.retainAll(Collections.singleton(RepositoryType.GIT));
		else if(lcPath.endsWith(".hg"))
	        candidates.retainAll(Collections.singleton(RepositoryType.HG));
	}
	
	private void retainByHost(ResourceLocation url, Set candidates) {
		// A host containing "github." leaves only Git; a URL without a host is not narrowed.
		String host = url.getHost();
		if(host == null) return;

		if (host.contains("github."))
			candidates.retainAll(Collections.singleton(RepositoryType.GIT));
	}

	/**
	 * Builds the URL combo with its menu and shows the first history URL, if there is one, as the
	 * initial text.
	 */
	private static OptionsMenuEditor createHistoryCombo(@NotNull CloneHistory history, @NotNull RepositoryUrlSources menuSource, @NotNull DetailsSettings eventSource,
	                                                    @NotNull ProgressMonitor dialogs, @NotNull Composite parent) {
		OptionsMenuEditor combo = new OptionsMenuEditor(CloneTexts.urlLabel(), "Select", parent);
		fillHistoryMenu(history, menuSource, eventSource, combo, dialogs, parent.getShell());
		List urls = history.getUrls();
		if(urls.size() > 0)
			combo.setText((String)urls.get(0));

		return combo;
	}

	/**
	 * Rebuilds the combo's whole menu on each call: one action per URL source and a separator,
	 * then, only when the history has URLs, one item per URL, another separator and Clear History,
	 * which calls back here after clearing.
	 */
	static void fillHistoryMenu(@NotNull CloneHistory history, @NotNull RepositoryUrlSources menuSource, @NotNull DetailsSettings eventSource,
	                            @NotNull OptionsMenuEditor combo, @NotNull ProgressMonitor dialogs, @NotNull Shell mainShell) {
		// All menu items share this setter, so picking a source or a history entry writes into the
		// same combo.
		ComboTextSetter listener = new ComboTextSetter(combo);
		MenuModel menu = new MenuModel(false, mainShell);
		Iterator urls = menuSource.getSources().iterator();

		while(urls.hasNext()) {
			RepositoryUrlSource url = (RepositoryUrlSource)urls.next();
			menu.add(url.createMenuAction(listener, menuSource, eventSource, dialogs));
		}

		menu.addSeparator();
		List urls1 = history.getUrls();
		if(urls1.size() > 0) {
			Iterator sv = urls1.iterator();

			while(sv.hasNext()) {
				String url1 = (String)sv.next();
				menu.add(new HistoryItemAction(url1, listener, url1));
			}

			menu.addSeparator();
			menu.add(new ClearHistoryAction("Clear History", history, menuSource, eventSource, combo, dialogs, mainShell));
		}

		combo.setMenu(menu.createMenu());
	}
}
