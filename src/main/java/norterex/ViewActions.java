package norterex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The changes preview of a Mercurial log window: the diff of the file selected in the file list
 * between the selected changeset and its first parent, and the actions of the preview.
 */
final class ViewActions extends DiffPreview {
	@NotNull
	private final RepositoryPath repository;
	@NotNull
	private final RepoContextFactory contextFactory;
	@Nullable
	private LogRevisionSelection selection;

	ViewActions(@NotNull RepositoryPath repository, @NotNull IssueLinks issueLinks, @NotNull DescriptorFactory workspace,
	            @NotNull RepoContextFactory contextFactory, @NotNull MergeResultHandler mergeService, @NotNull UserSettings notifications) {
		super(null);
		this.repository = repository;
		this.contextFactory = contextFactory;
	}

	@NotNull
	public ScrollableDetailsBase createTab(@NotNull String id, @NotNull FocusManager focusManager) {
		return createDiffPane(id, focusManager);
	}

	/**
	 * From now on the file selected in the file list of the selected changeset is shown.
	 */
	public void addView(@NotNull LogRevisionSelection selection, @NotNull ColumnTable fileTable) {
		this.selection = selection;
		fileTable.addRefreshListener(new Notifiable() {
			public void notifyChanged() {
				reload();
			}
		});
	}

	@NotNull
	public BaseAction getIgnoreCaseChange() {
		return createIgnoreCaseAction();
	}

	@NotNull
	public BaseAction getIgnoreWhitespaceChange() {
		return createIgnoreWhitespaceAction();
	}

	@NotNull
	public BaseAction getNextAction(@NotNull ProgressMonitor monitor) {
		return createNavigateAction(true, monitor);
	}

	@NotNull
	public BaseAction getPreviousAction(@NotNull ProgressMonitor monitor) {
		return createNavigateAction(false, monitor);
	}

	@NotNull
	public BaseAction getSettingsAction(@NotNull ProgressMonitor monitor) {
		return createContextLinesAction(monitor);
	}

	/**
	 * Saves the file selected in the file list as of the selected changeset where the user chooses.
	 */
	@NotNull
	public BaseAction getSaveAsAction(@NotNull final ProgressMonitor monitor) {
		return new BaseAction() {
			@Override
			protected void performAction() {
				FileVersions file = getSelectedFile();
				if (file == null) {
					return;
				}
				String title = "Save File As";
				File target = EditorFactory.saveFileChooser(null, FileWriteValidator.create(title), null, title)
						.resolve(repository.resolveFile(FilePath.of(file.getPath())), monitor);
				if (target == null) {
					return;
				}
				try {
					Files.write(target.toPath(), file.loadNew());
				} catch (Exception e) {
					ErrorReporter.reportError(title, "Could not save " + target + ".", e.getMessage(), false, monitor);
				}
			}
		};
	}

	/**
	 * The preview's tool bar shows the actions of the group.
	 */
	public void apply(@NotNull ActionGroup group, @NotNull BindingList store) {
		populateToolBar(group, store);
	}

	public void onDispose() {
		disposeFont();
	}

	@Nullable
	@Override
	protected FileVersions getSelectedFile() {
		if (selection == null) {
			return null;
		}
		final ChangesetInfo2 revision = selection.getSelectedRevision();
		final FileStatus3 file = selection.getSelectedFile();
		if (revision == null || file == null) {
			return null;
		}
		return new FileVersions() {
			@NotNull
			public String getPath() {
				return file.getPath().getPathString();
			}

			@NotNull
			public byte[] loadOld() {
				return cat(revision.getFirstParent(), file.getPath());
			}

			@NotNull
			public byte[] loadNew() {
				return cat(revision.getLabel(), file.getPath());
			}
		};
	}

	/**
	 * The file as of the changeset; empty where the changeset has no such file.
	 */
	@NotNull
	private byte[] cat(@Nullable Label2 changeset, @NotNull FilePath path) {
		if (changeset == null) {
			return new byte[0];
		}
		RepoContext context = contextFactory.createContext(repository);
		try {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			context.createFileCommands().cat(new LabelledLocation(changeset, FilePath.ROOT), path, output, CancelCheck.NONE);
			return output.toByteArray();
		} catch (Exception e) {
			// Added and removed files are missing from one side.
			return new byte[0];
		} finally {
			context.clearState();
		}
	}
}
