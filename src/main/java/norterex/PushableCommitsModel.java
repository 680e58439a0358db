/*
 * Model behind the pushable-commits table. It turns the commit logs of the selected active
 * repositories into RepoEntry rows, sorts them, and shows them with a count in the panel title.
 * refresh, onChanged, reset and scheduleRefresh all drive rebuildCommits, which does nothing while
 * the repo-events version and the commit tree root stay the same. createPanel must run first,
 * because the panel's content creation stores the table here, and setRepository must supply the
 * request before any rebuild. createPushRequest turns the selected row and the current rows into a
 * RepoEntryList for pushing.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

public abstract class PushableCommitsModel implements Listener2, ModelListener {
    private final RepoEvents repoEvents;
    /**
     * These date formats are passed to the commit date column.
     */
    final DateFormats repoContext;
    ColumnTable table;
    private ScrollableDetailsBase pendingPanel;
    private OperationRequest repository;
    /**
     * lastRevision and lastRoot cache the version and tree root of the last rebuild; -1 and null
     * mark the cache as cleared.
     */
    private long lastRevision;
    private ProjectTreeNode lastRoot;

    /**
     * Supplies the tree that is searched for a repository's revision when exactly one commit is
     * selected.
     */
    protected abstract ProjectTreeNode getRootNode();

    public PushableCommitsModel(RepoEvents a, DateFormats a_2) {
        if (a == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (a_2 == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }

        repoEvents = a;
        repoContext = a_2;
        // The model registers itself as a listener of the repository events at construction.
        a.addListener(this);
    }

    public void refresh() {
        rebuildCommits();
    }

    /**
     * The request or the commit states changed, so the list is rebuilt.
     */
    public void onChanged() {
        rebuildCommits();
    }

    public void attach() {
    }

    /**
     * A folder was opened: the list is built anew even if nothing seems changed, and its commits can
     * be selected.
     */
    public void reset() {
        // Clearing the cache keeps rebuildCommits from skipping because the version and root look
        // unchanged.
        lastRevision = -1;
        lastRoot = null;
        rebuildCommits();
        selectAll();
    }

    /**
     * The folder was closed: the list is emptied and disabled.
     */
    public void clear() {
        lastRevision = -1;
        lastRoot = null;
        // The rows are removed, the table is disabled and the title loses its count; unlike reset,
        // no rebuild runs.
        deselectAll();
        table.setItems(new ArrayList<RepoEntry>());
        pendingPanel.setTitle("Pushable Commits");
    }

    /**
     * Adds the handler (e.g. the context menu) to the table; the panel must have been created.
     */
    public void addHandler(@NotNull ToggleComponentFactory handler) {
        table.addHandler(handler);
    }

    public void scheduleRefresh() {
        SwtThread.runSync(new RefreshTask4(this));
    }

    public void populateMenu(Menu popup) {
        if (popup == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        table.setContextMenu(popup);
    }

    public RepoEntry getSelectedCommit() {
        return (RepoEntry) table.getSingleSelectedElement();
    }

    public ScrollableDetailsBase createPanel(FocusManager context) {
        pendingPanel = new PendingCommitsPanel(this, "pendingCommits", "Pushable Commits", context);
        return pendingPanel;
    }

    public void setRepository(OperationRequest request) {
        if (request == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // A request may be attached only once; after that the model listens to it.
        Assertions.check(repository == null);

        repository = request;
        request.add(this);
    }

    public void selectAll() {
        table.setEnabled(true);
    }

    public void deselectAll() {
        table.setEnabled(false);
    }

    public void setFilter(Notifiable filter) {
        if (filter == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        table.addRefreshListener(filter);
    }

    public RepoEntryList createPushRequest() {
        final RepoEntry selected = getSelectedCommit();
        // With no selected row there is no request. Otherwise the selection goes along with all
        // current rows in table order, which PushCommitsAction walks from the end back to it.
        if (selected == null) {
            return null;
        }

        return new RepoEntryList(selected, getCommitList());
    }

    @SuppressWarnings("unchecked")
    final void rebuildCommits() {
        // Must run on the SWT thread; a disposed table ends the rebuild without an error.
        SwtThread.checkSwtThread();

        if (table.isDisposed2()) {
            return;
        }

        // Check for changes
        final Set selection = repository.getSelectedCommits();
        final ProjectTreeNode root = repository.getCommitTree();
        final long rev = repoEvents.getVersion();

        // An unchanged version together with the same root object means the rows are current, so
        // nothing is rebuilt.
        if (lastRevision == rev && root == lastRoot) {
            return;
        }

        lastRevision = rev;
        lastRoot = root;

        final CommitSet selector = new CommitSet();
        // Only repositories in the ACTIVE state contribute rows.
        for (GitRepository repository : (Set<GitRepository>) CommitSet.repositories(selection)) {
            // Ignore non-active repositories
            if (repository.getState() != RepoState.ACTIVE) {
                continue;
            }

            selector.add(repository);
        }
        final Set<File> selectedFiles = selector.getFiles();

        final Set<BranchGraph> graphs = new HashSet<BranchGraph>();
        final Map<File, GitRepository> repositoriesMap = new HashMap<File, GitRepository>();

        for (File file : selectedFiles) {
            final GitRepository repo = Assertions.notNull(selector.getRepository(file));
            repositoriesMap.put(file, repo);

            final BranchGraph graph = repo.getBranchGraph();
            Assertions.notNull(graph);
            graphs.add(graph);
        }

        final Map<BranchGraph, String> branchNames = new HashMap<BranchGraph, String>();
        // compute fills branchNames with a label for each graph; the label becomes the bracketed
        // prefix when the selection is not a single commit.
        BranchGraph.compute(graphs, branchNames, new HashMap());

        final List<RepoEntry> list = new ArrayList<RepoEntry>();

        for (File file : selectedFiles) {
            final GitRepository repository = repositoriesMap.get(file);
            Assertions.notNull(repository);

            final CommitLog q;
            q = repoEvents.getLog(repository);
            if (q == null) {
                continue;
            }

            final List<CommitInfo2> logInfos = new ArrayList<CommitInfo2>(q.getCommits());
            // The log order is reversed before numbering, so CommitOrder chains the commits in
            // this reversed order.
            Collections.reverse(logInfos);

            // The order chain restarts for each repository. Example: commit dates 5000, 4000 and
            // 6000 give (5000,0), (5000,1) and (6000,0), so a date earlier than its predecessor
            // never sorts before it.
            CommitOrder order = null;
            for (Iterator<CommitInfo2> i = logInfos.iterator(); i.hasNext();) {
                final CommitInfo2 commit = i.next();

                final FilePath repoRoot = repository.resolvePath(FilePath.ROOT);
                String path;
                // With several selected commits, or none, the row path is the bracketed graph
                // label plus the repository root's display name. With exactly one, it is the
                // revision path relative to the tree root.
                if (selection.size() != 1) {
                    final String graphId = branchNames.get(repository.getBranchGraph());
                    path = '[' + graphId + "] " + repoRoot.getDisplayName();
                } else {
                    final FilePath commitRevision = findRevision(repository, getRootNode());
                    // A missing revision or root skips only this commit's row, not the whole
                    // repository.
                    if (commitRevision == null) {
                        continue;
                    }
                    if (root == null) {
                        continue;
                    }
                    final FilePath rootRevision = root.getRevision();
                    if (rootRevision == null) {
                        continue;
                    }

                    final FilePath prefix = commitRevision.relativeTo(rootRevision);
                    // When no relative path can be formed, the repository root's display name is
                    // used instead.
                    if (prefix == null) {
                        path = repoRoot.getDisplayName();
                    } else {
                        path = prefix.getDisplayName();
                    }
                }

                final Date date = commit.getCommitDate();
                // A commit without a date is ordered as time 0.
                final long dateMs = date != null ? date.getTime() : 0;
                order = CommitOrder.next(dateMs, order);
                list.add(new RepoEntry(path, commit, repository, order));
            }
        }

        // The rows are sorted by the comparator and then reversed, so the table shows the
        // comparator's order backwards.
        Collections.sort(list, RepoEntryComparator.INSTANCE);

        Collections.reverse(list);
        table.setItems(list);

        final int size = list.size();
        final StringBuilder sb = new StringBuilder();
        sb.append("Pushable Commits");
        // The count appears only when rows exist: three rows give "Pushable Commits (3)", and none
        // gives just "Pushable Commits".
        if (size > 0) {
            sb.append(" (");
            sb.append(size);
            sb.append(')');
        }
        pendingPanel.setTitle(sb.toString());
    }

    private List getCommitList() {
        final List commitList = table.getItems();
        if (commitList == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return commitList;
    }

    /**
     * Depth-first search for the first CommitLeaf whose repository is this exact instance; returns
     * that leaf's revision, or null if none matches.
     */
    private static FilePath findRevision(GitRepository repository, ProjectTreeNode node) {
        if (node instanceof CommitLeaf) {
            final CommitLeaf leaf = (CommitLeaf) node;
            if (leaf.getRepository() == repository) {
                return leaf.getRevision();
            }
        }

        for (ProjectTreeNode child : (Collection<ProjectTreeNode>) node.getChildren()) {
            final FilePath result = findRevision(repository, child);
            if (result != null) {
                return result;
            }
        }

        return null;
    }
}
