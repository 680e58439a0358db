/*
 * Defines the log window's menus and toolbar. The constructor builds seven menu groups in a fixed
 * order. Each item added through addMenuItem puts its action id into a group and creates an
 * ActionDefinition, with label, description and optional keys and icon, in the shared actionSet.
 * WindowMenuItems and OutputToolBar add their items to the same set. createToolbar lists only ids
 * and depends on the definitions made for the branch items, and addToMenu installs the finished
 * tree on a window's shell and menu bar.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Actions for repository browsing.
 */
public final class GraphActions {

    /**
     * Static and shared by every GraphActions instance; an id only gets an ActionDefinition in an
     * instance's actionSet when that instance's constructor puts it into a menu.
     */
    public static final ActionId addTag = ActionId.create("add-tag");
    public static final ActionId addBranch = ActionId.create("add-branch");

    /**
     * Used by the group built in createPreviewMenu, together with previewNext, previewPrevious and
     * previewSettings below.
     */
    public static final ActionId previewIgnoreCaseChange = ActionId.create("previewIgnoreCaseChange");
    public static final ActionId previewIgnoreWhitespaces = ActionId.create("previewIgnoreWhitespaces");

    public static final ActionId previewNext = ActionId.create("previewNext");
    public static final ActionId previewPrevious = ActionId.create("previewPrevious");

    public static final ActionId previewSettings = ActionId.create("previewSettings");

    /**
     * checkout, cherryPick and deleteTagBranch are both in the branch-titled group and on the
     * toolbar; clearOutput is not added by addMenuItem but through
     * OutputToolBar.installClearOutput.
     */
    public static final ActionId checkout = ActionId.create("checkout");
    public static final ActionId cherryPick = ActionId.create("cherry-pick");
    public static final ActionId clearOutput = ActionId.create("clear-output");
    public static final ActionId deleteTagBranch = ActionId.create("delete-tag-branch");

    /**
     * The copy ids sit in the group titled by MenuLabels.edit(); only copyRelativePath gets
     * shortcuts there.
     */
    public static final ActionId copyMessage = ActionId.create("copyMessage");
    public static final ActionId copyName = ActionId.create("copyName");
    public static final ActionId copyRelativePath = ActionId.create("copyRelativePath");
    public static final ActionId copySha = ActionId.create("copySha");

    public static final ActionId customize = ActionId.create("customize");

    public static final ActionId loadAllRoots = ActionId.create("loadAllRoots");

    public static final ActionId mergeBranch = ActionId.create("merge-branch");

    public static final ActionId openWorkingTree = ActionId.create("openWorkingTree");

    /**
     * compare, compareWithWorkingTree and saveAs form the group titled by MenuLabels.query(), with
     * loadAllRoots after a separator.
     */
    public static final ActionId compare = ActionId.create("compare");
    public static final ActionId compareWithWorkingTree = ActionId.create("compareWithWorkingTree");
    public static final ActionId saveAs = ActionId.create("saveAs");

    public static final ActionId refresh = ActionId.create("refresh");

    public static final ActionId revertMerge = ActionId.create("revert-merge");

    /**
     * All five rebase ids share one group; only rebaseToHead and rebaseHeadTo are on the toolbar.
     */
    public static final ActionId rebaseToHead = ActionId.create("rebaseToHead");
    public static final ActionId rebaseHeadTo = ActionId.create("rebaseHeadTo");
    public static final ActionId rebaseContinue = ActionId.create("rebaseContinue");
    public static final ActionId rebaseSkip = ActionId.create("rebaseSkip");
    public static final ActionId rebaseAbort = ActionId.create("rebaseAbort");

    public static final ActionId reset = ActionId.create("reset");

    public static final ActionId selectBranches = ActionId.create("select-branches");

    /**
     * Move to the children or the parents of the selected commit; the menu labels them Next and
     * Previous.
     */
    public static final ActionId gotoChildrenCommit = ActionId.create("gotoChildrenCommit");
    public static final ActionId gotoParentsCommit = ActionId.create("gotoParentsCommit");

    public static final ActionId stop = ActionId.create("stop");

    public static final ActionId viewTableColumns = ActionId.create("viewTableColumns");

    /**
     * Three coloring modes followed by the anchor item; Branch Coloring uses the anchor that
     * viewSetAnchorCommit sets.
     */
    public static final ActionId viewBranchColoring = ActionId.create("viewBranchColoring");
    public static final ActionId viewMergableColoring = ActionId.create("viewMergableColoring");
    public static final ActionId viewSetAnchorCommit = ActionId.create("viewSetAnchorCommit");
    public static final ActionId viewSingleBranchColoring = ActionId.create("viewSingleBranchColoring");

    public static final ActionId windowHideView = ActionId.create("windowHideView");

    /**
     * Each selects one tool window; their keys in createWindowMenu run through consecutive values
     * in the menu order commits, details, files, preview, output, which differs from the field
     * order here.
     */
    public static final ActionId windowCommits = ActionId.create("windowCommits");
    public static final ActionId windowDetails = ActionId.create("windowDetails");
    public static final ActionId windowFiles = ActionId.create("windowFiles");
    public static final ActionId windowOutput = ActionId.create("windowOutput");
    public static final ActionId windowPreview = ActionId.create("windowPreview");
    public static final ActionId windowMaximizeRestore = ActionId.create("windowMaximizeRestore");

    /**
     * Filled only through addMenuItem and the WindowMenuItems/OutputToolBar helpers during
     * construction. It holds one ActionDefinition per action put into a menu.
     */
    private final BindingContext actionSet = new BindingContext();
    /**
     * Receives the groups in constructor order, which is the order the tree holds them in.
     */
    private final MenuTree menuModel = new MenuTree();
    /**
     * No accelerators are stored here: the defaults are the ones the menu items give.
     */
    private final BindingSource defaultBindings = new BindingSource();

    /**
     * Each create method registers its items in actionSet as a side effect, so all definitions
     * exist once the constructor returns.
     */
    public GraphActions() {
        this.menuModel.add(this.createGraphMenu());

        this.menuModel.add(this.createBranchMenu());
        this.menuModel.add(this.createViewMenu());

        this.menuModel.add(this.createCheckoutMenu());
        this.menuModel.add(this.createCompareMenu());

        this.menuModel.add(this.createPreviewMenu());

        // The window group is added last; createWindowMenu gives it the id "windows".
        final MenuGroup windowMenu = this.createWindowMenu();
        this.menuModel.add(windowMenu);
    }

    public BindingContext getActionSet() {
        return this.actionSet;
    }

    public MenuTree getMenuModel() {
        return this.menuModel;
    }

    public BindingSource getDefaultBindings() {
        return this.defaultBindings;
    }

    /**
     * Delegates to the menu tree, passing the bindingList through with the window's shell and menu
     * bar.
     */
    public void addToMenu(final BindingList bindingList, final ManagedWindow menuSupport) {
        this.menuModel.install(bindingList, menuSupport.getShell(), menuSupport.getMenuBar());
    }

    /**
     * Returns a new definition on every call and lists only action ids. Labels, accelerators and
     * the toolbar icons come from the ActionDefinitions created in createCheckoutMenu. The separator
     * splits ref editing from the merge, rebase and reset group.
     */
    public ActionBar createToolbar() {
        final ActionBar toolbar = new ActionBar();
        toolbar.add(checkout);
        toolbar.add(addTag);
        toolbar.add(addBranch);
        toolbar.add(deleteTagBranch);
        toolbar.addSeparator(false);
        toolbar.add(mergeBranch);
        toolbar.add(cherryPick);
        toolbar.add(revertMerge);
        // rebaseToHead comes before rebaseHeadTo here, the reverse of their order in the group
        // built by createCheckoutMenu.
        toolbar.add(rebaseToHead);
        toolbar.add(rebaseHeadTo);
        toolbar.add(reset);
        return toolbar;
    }

    private MenuGroup createGraphMenu() {
        // The only group whose title is a literal rather than a MenuLabels value.
        final MenuGroup menu = new MenuGroup("Graph");

        // The label goes through Messages.translate, while the description is passed as it stands.
        this.addMenuItem(menu, selectBranches,
            Messages.translate("Select Branches"),
            "Select which refs (branches, tags) should be shown."
        ).setKeys('O', Accelerators2.defaultModifier);

        this.addMenuItem(menu, openWorkingTree,
            "Open Working Tree",
            "Open a project window with the current working tree."
        );

        menu.addSeparator();

        // An id from CommonActions, but its definition is still created in this instance's
        // actionSet.
        this.addMenuItem(menu, CommonActions.newProjectWindow,
            "New Project Window",
            "Open a new project window."
        ).setKeys('N', Accelerators2.defaultModifier);

        menu.addSeparator();
        // WindowMenuItems adds its project items to this menu and registers them in the same
        // actionSet.
        WindowMenuItems.addProjectItems(menu, this.actionSet);

        // On macOS no Exit item is created, so CommonActions.exit has no ActionDefinition in actionSet
        // there.
        if (!Platform.isMac()) {
            this.addMenuItem(menu, CommonActions.exit,
                MenuLabels.exitTitle(),
                MenuLabels.exitDescription()
            ).setKeys(88, 65536);
        }

        return menu;
    }

    private MenuGroup createBranchMenu() {
        // Titled by MenuLabels.edit(); holds the copy items, clear output, commit navigation and
        // customize.
        final MenuGroup menu = new MenuGroup(MenuLabels.edit());

        this.addMenuItem(menu, copyMessage,
            "Copy Message",
            "Copy the message of the selected commit."
        );

        this.addMenuItem(menu, copySha,
            "Copy ID",
            "Copy the SHA ID of the selected commit."
        );

        // Uses setShortcuts with two ViewActionBase constants instead of setKeys.
        this.addMenuItem(menu, copyRelativePath,
            "Copy Relative Path",
            "Copy the path relative to the working tree root of the selected item to the clipboard."
        ).setShortcuts(ViewActionBase.SHORTCUT_ONE, ViewActionBase.SHORTCUT_TWO);

        this.addMenuItem(menu, copyName,
            "Copy Name",
            "Copy the name of the selected item to the clipboard."
        );

        menu.addSeparator();

        // OutputToolBar both adds clearOutput to this menu and creates its definition in
        // actionSet, so addMenuItem is not used for it.
        OutputToolBar.installClearOutput(clearOutput, this.actionSet, menu);

        menu.addSeparator();

        // The two navigation items pass the same second setKeys value and differ only in the
        // first.
        this.addMenuItem(menu, gotoChildrenCommit,
            "Select Next Commit",
            "Select the next commit, if multiple exist, you will have the choice."
        ).setKeys(16777217, 196608);

        this.addMenuItem(menu, gotoParentsCommit,
            "Select Previous Commit",
            "Select the previous commit, if multiple exist, you will have the choice."
        ).setKeys(16777218, 196608);

        menu.addSeparator();

        this.addMenuItem(menu, customize,
            Messages.translate("Customize"),
            "Customize the accelerators and the toolbar."
        );

        return menu;
    }

    private MenuGroup createViewMenu() {
        final MenuGroup menu = new MenuGroup(MenuLabels.view());

        this.addMenuItem(menu, viewTableColumns,
            Messages.translate("Table Columns"),
            "Configure table columns."
        );

        // The only item of this group with keys and a toolbar icon.
        this.addMenuItem(menu, refresh,
            "Refresh",
            "Refresh the log view."
        ).setKeys(16777230, 0).setIcon(ToolbarIcons.refresh(), "Refresh");

        // A CommonActions id; its definition lives in this instance's actionSet.
        this.addMenuItem(menu, CommonActions.showToolbar,
            "Show Toolbar",
            "If selected, the toolbar is shown."
        );

        menu.addSeparator();

        this.addMenuItem(menu, viewBranchColoring,
            "Default Coloring",
            "Show the graph using default coloring."
        );

        this.addMenuItem(menu, viewSingleBranchColoring,
            "Branch Coloring",
            "Highlight commits for the currently selected anchor commit."
        );

        this.addMenuItem(menu, viewMergableColoring,
            "Mergable Coloring",
            "Highlight commits mergable to the working tree (HEAD) in the graph."
        );

        menu.addSeparator();

        // setAccelerators takes four values here, with the first and third equal, where setKeys
        // elsewhere takes two.
        this.addMenuItem(menu, viewSetAnchorCommit,
            "Set Anchor Commit",
            "Use selected commit as anchor for colorings."
        ).setAccelerators(73, 4194304, 73, 262144);

        return menu;
    }

    private MenuGroup createCheckoutMenu() {
        // Titled by MenuLabels.branch(). The toolbar ids get their labels and icons only from the
        // definitions made here, so an item dropped from this group leaves its toolbar id with no
        // definition in actionSet.
        final MenuGroup menu = new MenuGroup(MenuLabels.branch());

        this.addMenuItem(menu, checkout,
            Messages.translate("Check Out"),
            "Switch the working tree to the selected commit."
        ).setKeys(71, Accelerators2.defaultModifier).setIcon(ToolbarIcons.checkOut(), "Check Out");

        this.addMenuItem(menu, addBranch,
            Messages.translate("Add Branch"),
            "Add a new branch at the selected commit."
        ).setKeys(16777232, 0).setIcon(ToolbarIcons.addBranch(), "Add Branch");

        this.addMenuItem(menu, addTag,
            Messages.translate("Add Tag"),
            "Add a new tag to the selected commit."
        ).setKeys(16777232, 131072).setIcon(ToolbarIcons.addTag(), "Add Tag");

        this.addMenuItem(menu, deleteTagBranch,
            Messages.translate("Delete"),
            "Delete a tag or branch from the selected commit."
        ).setKeys(16777233, 0).setIcon(ToolbarIcons.delete(), "Delete");

        menu.addSeparator();

        // Merge, cherry-pick and reverse-merge pass 0, 0 as the first two setAccelerators values
        // and the same third value; only the fourth tells them apart.
        this.addMenuItem(menu, mergeBranch,
            Messages.translate("Merge"),
            "Merge the branch specified by the selected commit into the Working Tree."
        ).setAccelerators(0, 0, 77, 262144).setIcon(ToolbarIcons.merge(), "Merge");

        this.addMenuItem(menu, cherryPick,
            Messages.translate("Cherry-Pick"),
            "Cherry-pick merge the selected commit into the Working Tree."
        ).setAccelerators(0, 0, 77, 393216).setIcon(ToolbarIcons.cherryPick(), "Cherry-Pick");

        this.addMenuItem(menu, revertMerge,
            Messages.translate("Reverse-Merge"),
            "Undo the changes of an existing commit by \"reverse\" merging it."
        ).setAccelerators(0, 0, 77, 327680).setIcon(ToolbarIcons.reverseMerge(), "Reverse-Merge");

        // Both rebase items use ToolbarIcons.rebase() and the same first setKeys value;
        // rebaseToHead ORs 0x20000 into Accelerators2.defaultModifier to differ.
        this.addMenuItem(menu, rebaseHeadTo,
            Messages.translate("Rebase HEAD To"),
            "Apply the HEAD commits to the selected commit."
        ).setKeys(68, Accelerators2.defaultModifier).setIcon(ToolbarIcons.rebase(), "Rebase HEAD to");

        this.addMenuItem(menu, rebaseToHead,
            Messages.translate("Rebase to HEAD"),
            "Apply a single commit or a range of commits to the HEAD commit."
        ).setKeys(68, Accelerators2.defaultModifier | 0x20000).setIcon(ToolbarIcons.rebase(), "Rebase to HEAD");

        // The three rebase-control items get no keys or icon and are not on the toolbar.
        this.addMenuItem(menu, rebaseContinue, Messages.translate("Continue Rebase"), "Go on with the stopped rebase once its conflicts are resolved.");
        this.addMenuItem(menu, rebaseSkip, Messages.translate("Skip Rebase Step"), "Leave out the commit the rebase stopped on and go on.");
        this.addMenuItem(menu, rebaseAbort, Messages.translate("Abort Rebase"), "Stop the rebase and return to where it began.");

        menu.addSeparator();

        this.addMenuItem(menu, reset,
            Messages.translate("Reset"),
            "Reset the HEAD to the selected commit."
        ).setKeys(82, Accelerators2.defaultModifier).setIcon(ToolbarIcons.reset(), "Reset");

        return menu;
    }

    private MenuGroup createCompareMenu() {
        // Titled by MenuLabels.query().
        final MenuGroup menu = new MenuGroup(MenuLabels.query());

        // Uses the one-argument setIcon with no toolbar text, unlike the branch items.
        this.addMenuItem(menu, compare,
            "Show Changes",
            "Show changes between commits."
        ).setKeys(69, Accelerators2.defaultModifier).setIcon(ToolbarIcons.showChanges());

        // Same first setKeys value as compare, with 0x20000 ORed into the modifier; label and
        // description come from Labels3.
        this.addMenuItem(menu, compareWithWorkingTree,
            Labels3.getCompareWithLocalTitle(),
            Labels3.getCompareTooltip()
        ).setKeys(69, Accelerators2.defaultModifier | 0x20000);

        this.addMenuItem(menu, saveAs,
            Messages.translate("Save As"),
            "Save the selected file from the repository as a local file."
        ).setKeys(83, Accelerators2.defaultModifier);

        menu.addSeparator();

        this.addMenuItem(menu, loadAllRoots,
            "Load All Commits",
            "Loads all commits, even dead ones from the reflog."
        );

        return menu;
    }

    private MenuGroup createPreviewMenu() {
        // Titled by MenuLabels.changes(); the ignore and settings items take their labels from
        // Preferences and PreviewSettings.
        final MenuGroup menu = new MenuGroup(MenuLabels.changes());

        // Previous and next use the same first setKeys value and differ only in the second.
        this.addMenuItem(menu, previewPrevious,
            "Previous Change",
            "Go to previous change."
        ).setKeys(16777231, 131072).setIcon(NavigationIcons.previous());

        this.addMenuItem(menu, previewNext,
            "Next Change",
            "Go to next change."
        ).setKeys(16777231, 0).setIcon(NavigationIcons.next());

        menu.addSeparator();

        this.addMenuItem(menu, previewIgnoreWhitespaces,
            Preferences.getIgnoreWhitespacesLabel(),
            Preferences.getIgnoreWhitespacesTooltip()
        );

        this.addMenuItem(menu, previewIgnoreCaseChange,
            Preferences.getIgnoreCaseLabel(),
            Preferences.getIgnoreCaseTooltip()
        );

        this.addMenuItem(menu, previewSettings,
            PreviewSettings.getTitle(),
            "Configure the view settings for the compare preview. The defaults can be changed in the preferences."
        );

        return menu;
    }

    private MenuGroup createWindowMenu() {
        // Items from WindowMenuItems come first, then maximize/restore and hide, then one item per
        // tool window.
        final MenuGroup menu = new MenuGroup(MenuLabels.window());

        WindowMenuItems.addLayoutItems(menu, this.actionSet);
        WindowMenuItems.addPerspectiveItems(menu, this.actionSet);

        // addMenuItem returns the ActionDefinition so the behaviour can be attached to it. This item is
        // not handled by a separate action class.
        final ShortcutTarget maxRestore = this.addMenuItem(menu, windowMaximizeRestore,
            "Maximize/Restore",
            "Maximize or restore the current tool window."
        );
        // MaximizeShortcuts sets the shortcuts on the returned definition in place of a setKeys
        // call here.
        MaximizeShortcuts.apply(maxRestore);

        final ShortcutTarget hideToolWindow = this.addMenuItem(menu, windowHideView,
            "Hide Tool Window",
            "Hide the currently focused tool window."
        );
        // HideShortcuts sets the shortcuts on this definition the same way.
        HideShortcuts.apply(hideToolWindow);

        menu.addSeparator();

        // The five tool-window keys use the values 49 to 53 in menu order with the same modifier
        // expression; Labels3.getSelectToolWindowText builds each description from the item's own
        // label.
        this.addMenuItem(menu, windowCommits, Labels3.getCommits(), Labels3.getSelectToolWindowText(Labels3.getCommits())).setKeys(49,
            Accelerators2.defaultModifier | 0x20000);
        this.addMenuItem(menu, windowDetails, Labels3.getDetails(), Labels3.getSelectToolWindowText(Labels3.getDetails())).setKeys(50,
            Accelerators2.defaultModifier | 0x20000);
        this.addMenuItem(menu, windowFiles, Labels3.getFiles(), Labels3.getSelectToolWindowText(Labels3.getFiles())).setKeys(51,
            Accelerators2.defaultModifier | 0x20000);
        this.addMenuItem(menu, windowPreview, Labels3.getChanges(), Labels3.getSelectToolWindowText(Labels3.getChanges())).setKeys(52,
            Accelerators2.defaultModifier | 0x20000);
        this.addMenuItem(menu, windowOutput, MenuLabels.output(), Labels3.getSelectToolWindowText(MenuLabels.output())).setKeys(53,
            Accelerators2.defaultModifier | 0x20000);

        menu.addSeparator();

        // The only group in this class given an id.
        menu.setId("windows");

        return menu;
    }

    /**
     * Puts the id into the menu and creates its ActionDefinition in the shared actionSet. The item is
     * returned so callers can chain accelerators and icons.
     */
    @NotNull
    private ShortcutTarget addMenuItem(@NotNull final MenuGroup menu, @NotNull final ActionId actionId, @NotNull final String text, @NotNull final String description) {
        // The same actionId goes into the menu and into actionSet, so the menu entry and its
        // definition share one id.
        menu.add(actionId);
        return this.actionSet.create(actionId, text, description);
    }
}
