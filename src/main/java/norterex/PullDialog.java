/*
 * Builds the pull dialog for a map from each GitRepository to its list of RemoteUrlEntry choices,
 * where the user picks a remote, chooses between merge/rebase and just fetching, and toggles
 * submodule update and initialization. createControl lays out the widgets and seeds them from
 * PullOptions. After that, every change to the radio buttons or the remote combo runs
 * updateCheckboxes, which relabels the merge option and hides merge and fetch when the current
 * branch tracks nothing on the chosen remote. On confirm, buttonPressed writes the choices back to
 * PullOptions, and prepare snapshots them with the selected branch map into fields that callers
 * read through the getters.
 */
package norterex;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class PullDialog extends DialogBase implements EditorListener {
    private final GitConfigFile repoConfig;
    private final PullOptions pullOptions;
    private RemoteCombo remoteCombo;
    private RadioButtonEditor mergeCheckbox;
    private RadioButtonEditor fetchCheckbox;
    private CheckBoxField updateSubmodulesCheckbox;
    private CheckBoxField initSubmodulesCheckbox;
    /**
     * Maps each GitRepository to a non-empty List of RemoteUrlEntry; the constructor asserts that
     * the map itself is non-empty.
     */
    private final Map remoteBranches;
    /**
     * Set by prepare, with one entry per repository: either its single listed entry or what the
     * combo maps to.
     */
    private Map selectedBranches;
    /**
     * Snapshots taken in prepare; each submodule flag is true only when its checkbox is both
     * visible and selected.
     */
    private boolean merge;
    private boolean updateSubmodules;
    private boolean initSubmodules;

    public PullDialog(@NotNull Map remoteBranches, @NotNull PullOptions pullOptions, GitConfigFile repoConfig, @NotNull ProgressMonitor progress) {
        // The extra 16 is OR'd into the style only when needsRemoteSelector is true, that is, with
        // several repositories or with several remotes for one repository.
        super(0x10000860 | (needsRemoteSelector(remoteBranches) ? 16 : 0),
                "Pull commits from a remote repository",
                "Select the remote repository and whether to merge/rebase changes ('pull') or do not further process them ('fetch').",
                DialogImages.pullIcon(), progress);
        Assertions.check(remoteBranches.size() > 0);
        this.remoteBranches = remoteBranches;
        this.pullOptions = pullOptions;
        this.repoConfig = repoConfig;
        setTitle(PullMessages.pullLabel());
        getOkButton().setText(PullMessages.pullActionLabel());
    }

    public void onEditorChanged(@NotNull BaseEditor editor) {
        updateCheckboxes();
    }

    @Override
    protected Control createControl(@NotNull Composite composite) {
        // The passed composite is replaced by a child composite, and that child is the value
        // returned.
        composite = WidgetFactory.createComposite(composite);
        Composite remoteComposite = null;
        // There are three cases. One repository with one remote gets no combo, and remoteComposite
        // stays null. One repository with several remotes gets an active chooser. Several
        // repositories get a disabled combo holding a single placeholder RemoteUrlEntry.
        if (remoteBranches.size() == 1) {
            GitRepository repo = (GitRepository) remoteBranches.keySet().iterator().next();
            List list = (List) remoteBranches.get(repo);
            Assertions.check(list.size() > 0);
            if (list.size() > 1) {
                remoteComposite = WidgetFactory.createComposite(composite);
                remoteCombo = RemoteCombo.createChooser(PullMessages.remoteLabel(), remoteComposite);
                RemoteCombo.chooseRemote(remoteCombo, repo, list);
                GridBuilder.fill(remoteCombo.createControl());
            }
        } else {
            remoteComposite = WidgetFactory.createComposite(composite);
            remoteCombo = RemoteCombo.createChooser(PullMessages.remoteLabel(), remoteComposite);
            remoteCombo.setEnabled(false);
            remoteCombo.setItems(Collections.singletonList(new RemoteUrlEntry()));
            GridBuilder.fill(remoteCombo.createControl());
        }
        ButtonGroup group = new ButtonGroup();
        mergeCheckbox = new RadioButtonEditor(buildMergeLabel(), group, composite);
        fetchCheckbox = new RadioButtonEditor(PullMessages.justFetchLabel(), group, composite);
        updateSubmodulesCheckbox = new CheckBoxField(PullMessages.updateSubmodulesLabel(), composite);
        Composite initComposite = WidgetFactory.createComposite(composite);
        initSubmodulesCheckbox = new CheckBoxField(PullMessages.initializeNewSubmodulesLabel(), initComposite);
        GridBuilder.spacer(initSubmodulesCheckbox.createControl());
        // Seeds the radio pair from the stored preference before updateCheckboxes runs, because
        // updateCheckboxes may then force fetch when the branch tracks nothing.
        if (pullOptions.isMerge()) {
            mergeCheckbox.onUserChange();
        } else {
            fetchCheckbox.onUserChange();
        }
        updateCheckboxes();
        // Ties initSubmodulesCheckbox's enablement to updateSubmodulesCheckbox; the stored
        // submodule flags are applied only to boxes that are visible.
        EnablementRule.bindTo(updateSubmodulesCheckbox, new VisibilityState[]{
                EnablementRule.forField(initSubmodulesCheckbox)});
        updateSubmodulesCheckbox.setSelected(updateSubmodulesCheckbox.isVisibleFlag() &&
                pullOptions.isUpdateSubmodules());
        initSubmodulesCheckbox.setSelected(initSubmodulesCheckbox.isVisibleFlag() &&
                pullOptions.isInitSubmodules());
        // Listeners are added only after the initial state is set; from here on, each change to
        // merge, fetch or the remote reruns updateCheckboxes through onEditorChanged.
        mergeCheckbox.addListener(this);
        fetchCheckbox.addListener(this);
        if (remoteCombo != null) {
            remoteCombo.addListener(this);
        }
        // The consumer receives the controls in this order: merge, remote, fetch, then the two
        // submodule boxes.
        ButtonConsumer consumer = ButtonConsumer.create();
        mergeCheckbox.attach(consumer);
        if (remoteCombo != null) {
            remoteCombo.attach(consumer);
        }
        fetchCheckbox.attach(consumer);
        updateSubmodulesCheckbox.attach(consumer);
        initSubmodulesCheckbox.attach(consumer);
        consumer.finish();
        // Without a remote row the controls are placed at indices 0, 2, 4 and 6; with one,
        // remoteComposite takes index 0 and the rest shift by two.
        if (remoteComposite == null) {
            GridBuilder grid = new GridBuilder(composite);
            grid.beginRow();
            grid.spacer();
            grid.gap();
            grid.spacer();
            grid.separator();
            grid.spacer();
            grid.gap();
            grid.spacer();
            grid.place(mergeCheckbox.createControl(), 0, 0, 1, 1, true, true, true, false);
            grid.place(fetchCheckbox.createControl(), 2, 0, 1, 1, true, true, true, false);
            grid.place(updateSubmodulesCheckbox.createControl(), 4, 0, 1, 1, true, true, true, false);
            grid.place(initComposite, 6, 0, 1, 1, true, true, true, false);
            if (composite != null) {
                return composite;
            }
        } else {
            GridBuilder grid = new GridBuilder(composite);
            grid.beginRow();
            grid.spacer();
            grid.separator();
            grid.spacer();
            grid.gap();
            grid.spacer();
            grid.separator();
            grid.spacer();
            grid.gap();
            grid.spacer();
            grid.place(remoteComposite, 0, 0);
            grid.place(mergeCheckbox.createControl(), 2, 0, 1, 1, true, true, true, false);
            grid.place(fetchCheckbox.createControl(), 4, 0, 1, 1, true, true, true, false);
            grid.place(updateSubmodulesCheckbox.createControl(), 6, 0, 1, 1, true, true, true, false);
            grid.place(initComposite, 8, 0, 1, 1, true, true, true, false);
            if (composite != null) {
                return composite;
            }
        }
        throw new IllegalStateException("@NotNull method must not return null");
    }

    @Override
    protected void updateButtons() {
        // Moves focus to whichever of the two radio buttons is selected.
        RadioButtonEditor.getSelected(new RadioButtonEditor[]{mergeCheckbox, fetchCheckbox}).focus();
    }

    @Override
    protected boolean prepare() {
        // No combo means exactly one repository with exactly one remote, so that entry is selected
        // directly; the assertions restate that case.
        if (remoteCombo == null) {
            Assertions.check(remoteBranches.size() == 1);
            GitRepository repo = (GitRepository) remoteBranches.keySet().iterator().next();
            List list = (List) remoteBranches.get(repo);
            Assertions.check(list.size() == 1);
            selectedBranches = Collections.singletonMap(repo, list.get(0));
        } else {
            selectedBranches = RemoteCombo.mapSelections(remoteCombo, remoteBranches);
        }
        // merge is read straight from the radio button, whereas buttonPressed falls back to the
        // stored preference when the button is hidden.
        merge = mergeCheckbox.isSelected();
        updateSubmodules = updateSubmodulesCheckbox.isVisibleFlag() && updateSubmodulesCheckbox.isSelected();
        initSubmodules = initSubmodulesCheckbox.isVisibleFlag() && initSubmodulesCheckbox.isSelected();
        return true;
    }

    @Override
    protected void buttonPressed(int i) {
        // A hidden control keeps the stored preference instead of its own state. For example, when
        // merge is hidden because the branch tracks nothing, the saved merge choice survives the
        // forced fetch.
        boolean doMerge = mergeCheckbox.isVisibleFlag() ? mergeCheckbox.isSelected() : pullOptions.isMerge();
        boolean doUpdate = updateSubmodulesCheckbox.isVisibleFlag() ? updateSubmodulesCheckbox.isSelected() :
                pullOptions.isUpdateSubmodules();
        boolean doInit = initSubmodulesCheckbox.isVisibleFlag() ? initSubmodulesCheckbox.isSelected() :
                pullOptions.isInitSubmodules();
        pullOptions.setOptions(doMerge, doUpdate, doInit);
        super.buttonPressed(i);
    }

    public Map getSelectedBranches() {
        return selectedBranches;
    }

    public boolean isMerge() {
        return merge;
    }

    public boolean isUpdateSubmodules() {
        return updateSubmodules;
    }

    public boolean isInitSubmodules() {
        return initSubmodules;
    }

    private String buildMergeLabel() {
        String s = pullModeLabel();
        // Inserts '&' before the first occurrence of character code 101, which must lie past index
        // 0. If it sits at index 3, the result is the first three characters, then '&', then the
        // rest.
        int indexOf = s.indexOf(101);
        Assertions.check(indexOf > 0);
        return s.substring(0, indexOf) + '&' + s.substring(indexOf);
    }

    private String pullModeLabel() {
        // The combo's selected entry supplies the remote. With no combo, or with a null remote,
        // several repositories yield the generic label, and a single repository falls back to its
        // only entry's remote.
        Remote remote = remoteCombo != null ? ((RemoteUrlEntry) remoteCombo.getSelection()).getRemote() : null;
        if (remote == null) {
            Assertions.check(remoteBranches.size() >= 1);
            if (remoteBranches.size() > 1) {
                return PullMessages.mergeOrRebaseFetchedLabel();
            }
            List list = (List) remoteBranches.values().iterator().next();
            Assertions.check(list.size() == 1);
            remote = (Remote) Assertions.check(((RemoteUrlEntry) list.get(0)).getRemote());
        }
        // Without a config file the generic label is used. A non-local remote whose topic merge
        // type is not REBASE gets the merge label, and every other case, including any local
        // remote, gets the rebase label.
        if (repoConfig == null) {
            return PullMessages.mergeOrRebaseFetchedLabel();
        }
        if (!remote.isLocal() && repoConfig.getTopicMergeType() != MergeType.REBASE) {
            return PullMessages.mergeFetchedChangesLabel();
        }
        return PullMessages.rebaseOntoFetchedLabel();
    }

    private void updateCheckboxes() {
        mergeCheckbox.setText(pullModeLabel());
        // A combo over several remotes or repositories shows merge and submodule update
        // unconditionally and skips the tracking check.
        if (remoteCombo != null && !remoteCombo.isSingleRemote()) {
            mergeCheckbox.setVisibleFlag(true);
            updateSubmodulesCheckbox.setVisibleFlag(true);
            return;
        }
        Assertions.check(remoteBranches.size() == 1);
        GitRepository repo = (GitRepository) remoteBranches.keySet().iterator().next();
        GitRef branch = repo.getHead();
        RemoteUrlEntry entry;
        if (remoteCombo != null) {
            entry = (RemoteUrlEntry) remoteCombo.getSelection();
        } else {
            List list = (List) remoteBranches.get(repo);
            Assertions.check(list.size() == 1);
            entry = (RemoteUrlEntry) Assertions.check(list.get(0));
        }
        // The branch counts as tracked only when the head is non-null and appears in the entry's
        // getExtraUrls collection. Otherwise merge and fetch are hidden, the notice is shown and
        // fetch is selected.
        boolean contains = entry.getExtraUrls().contains(branch);
        boolean tracksBranch = branch != null && contains;
        mergeCheckbox.setVisibleFlag(tracksBranch);
        fetchCheckbox.setVisibleFlag(tracksBranch);
        if (tracksBranch) {
            setMessage(null);
        } else {
            setMessage("The current branch does not track a branch of the selected Remote, so you can only fetch changes for other branches.");
        }
        if (!tracksBranch) {
            fetchCheckbox.onUserChange();
        }
    }

    /**
     * Example: one repository with a single remote gives false, while one repository with two
     * remotes, or any two repositories, gives true.
     */
    private static boolean needsRemoteSelector(@NotNull Map map) {
        if (map.size() > 1) {
            return true;
        }
        return ((List) map.get((GitRepository) map.keySet().iterator().next())).size() > 1;
    }
}
