package norterex;

import java.util.List;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The changes preview of a Git log window: the diff of the file selected in the files view between
 * the selected commit and its parent. It starts with the compare options of the settings; its
 * context menu copies the selected text.
 */
final class ChangesView extends DiffPreview {
	@NotNull
	private final RepositoryPath repository;
	@NotNull
	private final WorkingFileTracker connections;
	@NotNull
	private final Clipboard clipboard;
	@Nullable
	private CommitSelection selection;

	ChangesView(@NotNull RepositoryPath repository, @NotNull ResourceManager iconProvider, @NotNull CompareOptionsSource diffService,
	            @NotNull WorkingFileTracker connections, @NotNull Clipboard clipboard, @NotNull ProjectLayoutSet fontSettings) {
		super(fontSettings);
		this.repository = repository;
		this.connections = connections;
		this.clipboard = clipboard;
		CompareOptions options = diffService.getCurrent();
		setIgnoreOptions(options.isIgnoreCase(), options.isIgnoreWhitespace());
	}

	@NotNull
	public ScrollableDetailsBase createPane(@NotNull String id, @NotNull FocusManager focusManager) {
		return createDiffPane(id, focusManager);
	}

	/**
	 * From now on the single file selected in the files table is shown; the selection gives the
	 * commit it belongs to.
	 */
	public void connect(@NotNull CommitSelection selection, @NotNull FilesView.Selection files) {
		this.selection = selection;
		files.add(new Listener2() {
			public void onChanged() {
				reload();
			}
		});
	}

	@NotNull
	public BaseAction createIgnoreCaseChangeAction() {
		return createIgnoreCaseAction();
	}

	@NotNull
	public BaseAction createIgnoreWhitespacesAction() {
		return createIgnoreWhitespaceAction();
	}

	@NotNull
	public BaseAction createNextAction(@NotNull ProgressMonitor monitor) {
		return createNavigateAction(true, monitor);
	}

	@NotNull
	public BaseAction createPreviousAction(@NotNull ProgressMonitor monitor) {
		return createNavigateAction(false, monitor);
	}

	@NotNull
	public BaseAction createSettingsAction(@NotNull ProgressMonitor monitor) {
		return createContextLinesAction(monitor);
	}

	/**
	 * The preview's tool bar shows the actions of the list.
	 */
	public void addActions(@NotNull ActionBar list, @NotNull BindingList store) {
		populateToolBar(list, store);
	}

	public void dispose() {
		disposeFont();
	}

	@Override
	protected void onTextCreated(@NotNull final StyledText text) {
		Menu menu = new Menu(text);
		MenuItem copy = new MenuItem(menu, SWT.PUSH);
		copy.setText("Copy");
		copy.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String selected = text.getSelectionText();
				if (selected.length() > 0) {
					clipboard.setContents(new Object[] {selected}, new Transfer[] {TextTransfer.getInstance()});
				}
			}
		});
		text.setMenu(menu);
	}

	@Nullable
	@Override
	protected FileVersions getSelectedFile() {
		if (selection == null) {
			return null;
		}
		List files = selection.getSelectedFiles();
		if (files.size() != 1) {
			return null;
		}
		final CommitRefs file = (CommitRefs) files.get(0);
		return new FileVersions() {
			@NotNull
			public String getPath() {
				return file.getName().getPathString();
			}

			@NotNull
			public byte[] loadOld() throws Exception {
				return read(file.getBase(), file.getOldName());
			}

			@NotNull
			public byte[] loadNew() throws Exception {
				return read(file.getHead(), file.getName());
			}
		};
	}

	/**
	 * The file as committed in the commit; empty where the commit has no such file or no commit is
	 * given.
	 */
	@NotNull
	private byte[] read(@Nullable Label2 commit, @NotNull FilePath path) throws Exception {
		if (commit == null) {
			return new byte[0];
		}
		RepoConnection connection = connections.open(repository);
		try {
			Repository jgit = connection.getRepository().getRepository();
			RevWalk walk = new RevWalk(jgit);
			try {
				TreeWalk treeWalk = TreeWalk.forPath(jgit, path.getPathString(), walk.parseCommit(CommitIds.toObjectId(commit)).getTree());
				if (treeWalk == null) {
					return new byte[0];
				}
				ObjectId blob = treeWalk.getObjectId(0);
				return jgit.open(blob).getBytes();
			} finally {
				walk.release();
			}
		} finally {
			connection.close();
		}
	}
}
