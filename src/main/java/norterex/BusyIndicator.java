package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The selection of a Git log window as its actions see it: the selected rows of the commit table
 * and the files selected in the files view. The actions are told whenever either changes.
 */
final class BusyIndicator extends CommitSelection {
	@NotNull
	private final CommitTable table;
	@NotNull
	private final FilesView.Selection files;
	@NotNull
	private final RepositoryPath repository;

	BusyIndicator(@NotNull LogFrame window, @NotNull FocusManager focusManager, @NotNull CommitTable table,
	              @NotNull FilesView.Selection files, @NotNull RepositoryPath repository) {
		this.table = table;
		this.files = files;
		this.repository = repository;
		table.addSelectionListener(new ObjectListener() {
			public void accept(Object selection) {
				runAll();
			}
		});
		files.add(new Listener2() {
			public void onChanged() {
				runAll();
			}
		});
	}

	@NotNull
	public RepositoryPath getRepository() {
		return repository;
	}

	/**
	 * With all false, rows whose commit has not been read yet are left out.
	 */
	@NotNull
	public List<CommitEntry> getSelectedCommits(boolean all) {
		List<CommitEntry> commits = new ArrayList<CommitEntry>();
		for (Iterator it = getSelectedRows().iterator(); it.hasNext();) {
			CommitRow row = (CommitRow) it.next();
			GraphNode3 commit = row.getCommit();
			if (commit.getId() == null || !all && commit.getRef() == null) {
				continue;
			}
			commits.add(new CommitRowRef(row));
		}
		return commits;
	}

	@NotNull
	public List<CommitRefs> getSelectedFiles() {
		return (List<CommitRefs>) files.getSelectedFiles();
	}

	@Nullable
	public CommitInfo getSelectedCommit() {
		List rows = getSelectedRows();
		return rows.size() == 1 ? (CommitInfo) ((CommitRow) rows.get(0)).getCommit().getRef() : null;
	}

	@NotNull
	private List getSelectedRows() {
		return table.isCreated() ? table.getSelectedItems() : Collections.emptyList();
	}
}
