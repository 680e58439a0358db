/*
 * Defines the action identifiers of the log window and builds its menu bar from them. The
 * constructor creates six menus in order: Graph, then the groups labelled by MenuLabels edit,
 * view, query, changes and window. Each item goes through addItem, which puts the id in the menu
 * and registers its label, description and shortcut in the shared BindingContext. Callers take
 * that context to attach handlers, and call addEntry to install the menu tree into a window's
 * shell and menu bar.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class LogActions {
  /**
   * The ids are created once when the class loads and are shared by every LogActions instance.
   * Each id serves both as a menu entry and as the key of its item in the BindingContext.
   */
  @NotNull
  public static final ActionId ADD_TAG = ActionId.of("add-tag");
  @NotNull
  public static final ActionId ADD_BRANCH = ActionId.of("add-branch");
  @NotNull
  public static final ActionId PREVIEW_IGNORE_CASE_CHANGE = ActionId.of("previewIgnoreCaseChange");
  @NotNull
  public static final ActionId PREVIEW_IGNORE_WHITESPACES = ActionId.of("previewIgnoreWhitespaces");
  @NotNull
  public static final ActionId PREVIEW_NEXT = ActionId.of("previewNext");
  @NotNull
  public static final ActionId PREVIEW_PREVIOUS = ActionId.of("previewPrevious");
  @NotNull
  public static final ActionId PREVIEW_SETTINGS = ActionId.of("previewSettings");
  @NotNull
  public static final ActionId CHECKOUT = ActionId.of("checkout");
  @NotNull
  public static final ActionId CHERRY_PICK = ActionId.of("cherry-pick");
  @NotNull
  public static final ActionId CLEAR_OUTPUT = ActionId.of("clear-output");
  @NotNull
  public static final ActionId DELETE_TAG_BRANCH = ActionId.of("delete-tag-branch");
  @NotNull
  public static final ActionId COPY_MESSAGE = ActionId.of("copyMessage");
  @NotNull
  public static final ActionId COPY_NAME = ActionId.of("copyName");
  @NotNull
  public static final ActionId COPY_RELATIVE_PATH = ActionId.of("copyRelativePath");
  @NotNull
  public static final ActionId COPY_SHA = ActionId.of("copySha");
  @NotNull
  public static final ActionId LOAD_ALL_ROOTS = ActionId.of("loadAllRoots");
  @NotNull
  public static final ActionId MERGE_BRANCH = ActionId.of("merge-branch");
  @NotNull
  public static final ActionId OPEN_WORKING_TREE = ActionId.of("openWorkingTree");
  @NotNull
  public static final ActionId COMPARE = ActionId.of("compare");
  @NotNull
  public static final ActionId COMPARE_WITH_WORKING_TREE = ActionId.of("compareWithWorkingTree");
  @NotNull
  public static final ActionId SAVE_AS = ActionId.of("saveAs");
  @NotNull
  public static final ActionId REBASE_HEAD_TO = ActionId.of("rebaseHeadTo");
  @NotNull
  public static final ActionId REBASE_TO_HEAD = ActionId.of("rebaseToHead");
  @NotNull
  public static final ActionId REFRESH = ActionId.of("refresh");
  @NotNull
  public static final ActionId RESET = ActionId.of("reset");
  @NotNull
  public static final ActionId REVERT_MERGE = ActionId.of("revert-merge");
  @NotNull
  public static final ActionId SELECT_BRANCH = ActionId.of("select-branch");
  @NotNull
  public static final ActionId GOTO_CHILDREN_COMMIT = ActionId.of("gotoChildrenCommit");
  @NotNull
  public static final ActionId GOTO_PARENTS_COMMIT = ActionId.of("gotoParentsCommit");
  @NotNull
  public static final ActionId STOP = ActionId.of("stop");
  @NotNull
  public static final ActionId VIEW_TABLE_COLUMNS = ActionId.of("viewTableColumns");
  @NotNull
  public static final ActionId VIEW_BRANCH_COLORING = ActionId.of("viewBranchColoring");
  @NotNull
  public static final ActionId VIEW_MERGABLE_COLORING = ActionId.of("viewMergableColoring");
  @NotNull
  public static final ActionId WINDOW_HIDE_VIEW = ActionId.of("windowHideView");
  @NotNull
  public static final ActionId WINDOW_COMMITS = ActionId.of("windowCommits");
  @NotNull
  public static final ActionId WINDOW_DETAILS = ActionId.of("windowDetails");
  @NotNull
  public static final ActionId WINDOW_FILES = ActionId.of("windowFiles");
  @NotNull
  public static final ActionId WINDOW_OUTPUT = ActionId.of("windowOutput");
  @NotNull
  public static final ActionId WINDOW_PREVIEW = ActionId.of("windowPreview");
  @NotNull
  public static final ActionId WINDOW_MAXIMIZE_RESTORE = ActionId.of("windowMaximizeRestore");
  /**
   * The field initializer runs before the constructor body, so the context already exists when the
   * create methods register items in it.
   */
  private final BindingContext actionHandlers = new BindingContext();
  /**
   * Receives the six menu groups in the order the constructor adds them.
   */
  private final MenuTree menuTree = new MenuTree();

  /**
   * The order of these add calls sets the order of the groups in the tree. Each create method also
   * fills actionHandlers as a side effect.
   */
  public LogActions() {
    this.menuTree.add(this.createGraphMenu());
    this.menuTree.add(this.createCopyMenu());
    this.menuTree.add(this.createTableMenu());
    this.menuTree.add(this.createSaveMenu());
    this.menuTree.add(this.createPreviewMenu());
    this.menuTree.add(this.createWindowMenu());
  }

  /**
   * Returns the field itself, not a copy, so a caller's changes to the context apply to the items
   * built here.
   */
  public BindingContext getActionHandlers() {
    return this.actionHandlers;
  }

  public MenuTree getMenuTree() {
    return this.menuTree;
  }

  /**
   * Builds the menus into the managed window's menu bar, each item showing its bound action.
   */
  public void addEntry(BindingList entries, ManagedWindow entry) {
    // The window supplies both the shell and the menu bar; the binding list is passed through
    // unchanged.
    this.menuTree.install(entries, entry.getShell(), entry.getMenuBar());
  }

  /**
   * Graph menu: branch selection, working directory, a new project window, shared actions, and,
   * outside macOS, exit.
   */
  private MenuGroup createGraphMenu() {
    MenuGroup menu = new MenuGroup("Graph");
    // setKeys takes a key code and a modifier mask. addItem returns the registered target, so
    // shortcut and icon calls can be chained onto it.
    this.addItem(menu, SELECT_BRANCH, Messages.text("Select Branch"), "Select the shown branch or current working directory revision.").setKeys(79, Accelerators2.defaultModifier);
    this.addItem(menu, OPEN_WORKING_TREE, "Open Working Directory", "Open a project window with the current working directory.");
    menu.addSeparator();
    this.addItem(menu, ActionIds.NEW_PROJECT_WINDOW, "New Project Window", "Open a new project window.").setKeys(78, Accelerators2.defaultModifier);
    menu.addSeparator();
    // The shared items receive the same binding context and sit between the second separator and
    // the Exit item.
    CommonActions.addTo(menu, this.actionHandlers);
    // Exit is not added on macOS, where the application menu holds it.
    if (!Platform.isMac()) {
      this.addItem(menu, CommonActions.exit, MenuLabels.exitTitle(), MenuLabels.exitDescription()).setKeys(88, 65536);
    }

    return menu;
  }

  /**
   * Edit group: copy message and copy ID. After a separator come the items that
   * AcceleratorCustomizer.registerMenuItem adds using the shared context.
   */
  private MenuGroup createCopyMenu() {
    MenuGroup menu = new MenuGroup(MenuLabels.edit());
    this.addItem(menu, COPY_MESSAGE, "Copy Message", "Copy the message of the selected revision.");
    this.addItem(menu, COPY_SHA, "Copy ID", "Copy the SHA ID of the selected revision.");
    menu.addSeparator();
    AcceleratorCustomizer.registerMenuItem(menu, this.actionHandlers);
    return menu;
  }

  /**
   * View group. Refresh takes modifier mask 0 and also gets a toolbar icon with its own label
   * text.
   */
  private MenuGroup createTableMenu() {
    MenuGroup menu = new MenuGroup(MenuLabels.view());
    this.addItem(menu, VIEW_TABLE_COLUMNS, Messages.text("Table Columns"), "Configure table columns.");
    this.addItem(menu, REFRESH, "Refresh", "Refresh the log view.").setKeys(16777230, 0).setIcon(ToolbarIcons.refresh(), "Refresh");
    return menu;
  }

  /**
   * Query group. Save As gets a shortcut with the default modifier; Load All Revisions has none.
   */
  private MenuGroup createSaveMenu() {
    MenuGroup menu = new MenuGroup(MenuLabels.query());
    this.addItem(menu, SAVE_AS, Messages.text("Save As"), "Save the selected file from the repository as a local file.").setKeys(83, Accelerators2.defaultModifier);
    menu.addSeparator();
    this.addItem(menu, LOAD_ALL_ROOTS, "Load All Revisions", "Loads all revisions.");
    return menu;
  }

  /**
   * Changes group. Previous and next share one key code and differ only by modifier mask, 131072
   * versus 0. The whitespace and case items take their labels and tooltips from Preferences.
   */
  private MenuGroup createPreviewMenu() {
    MenuGroup menu = new MenuGroup(MenuLabels.changes());
    this.addItem(menu, PREVIEW_PREVIOUS, "Previous Change", "Go to previous change.").setKeys(16777231, 131072).setIcon(NavigationIcons.previous());
    this.addItem(menu, PREVIEW_NEXT, "Next Change", "Go to next change.").setKeys(16777231, 0).setIcon(NavigationIcons.next());
    menu.addSeparator();
    this.addItem(menu, PREVIEW_IGNORE_WHITESPACES, Preferences.getIgnoreWhitespacesLabel(), Preferences.getIgnoreWhitespacesTooltip());
    this.addItem(menu, PREVIEW_IGNORE_CASE_CHANGE, Preferences.getIgnoreCaseLabel(), Preferences.getIgnoreCaseTooltip());
    this.addItem(menu, PREVIEW_SETTINGS, PreviewSettings.getTitle(), "Configure the view settings for the compare preview. The defaults can be changed in the preferences.");
    return menu;
  }

  /**
   * Window group: shared navigation and layout items, then maximize and hide items whose shortcuts
   * the helper classes set. Five tool-window selectors follow on consecutive key codes 0x31 to
   * 0x35, each with the default modifier ORed with 131072. The group id "windows" is set last.
   */
  private MenuGroup createWindowMenu() {
    MenuGroup menu = new MenuGroup(MenuLabels.window());
    CommonActions.addNavigation(menu, this.actionHandlers);
    CommonActions.addLayout(menu, this.actionHandlers);
    MaximizeShortcuts.apply(this.addItem(menu, WINDOW_MAXIMIZE_RESTORE, "Maximize/Restore", "Maximize or restore the current tool window."));
    HideShortcuts.apply(this.addItem(menu, WINDOW_HIDE_VIEW, "Hide Tool Window", "Hide the currently focused tool window."));
    menu.addSeparator();
    this.addItem(menu, WINDOW_COMMITS, Labels3.getCommits(), Labels3.getSelectToolWindowText(Labels3.getCommits())).setKeys(0x31, Accelerators2.defaultModifier | 131072);
    this.addItem(menu, WINDOW_DETAILS, Labels3.getDetails(), Labels3.getSelectToolWindowText(Labels3.getDetails())).setKeys(0x32, Accelerators2.defaultModifier | 131072);
    this.addItem(menu, WINDOW_FILES, Labels3.getFiles(), Labels3.getSelectToolWindowText(Labels3.getFiles())).setKeys(0x33, Accelerators2.defaultModifier | 131072);
    this.addItem(menu, WINDOW_PREVIEW, Labels3.getChanges(), Labels3.getSelectToolWindowText(Labels3.getChanges())).setKeys(0x34, Accelerators2.defaultModifier | 131072);
    this.addItem(menu, WINDOW_OUTPUT, MenuLabels.output(), Labels3.getSelectToolWindowText(MenuLabels.output())).setKeys(0x35, Accelerators2.defaultModifier | 131072);
    menu.addSeparator();
    menu.setId("windows");
    return menu;
  }

  /**
   * Every item goes through here. The id is added to the menu first, then registered with its
   * label and description; a null from create throws IllegalStateException.
   */
  @NotNull
  private ShortcutTarget addItem(@NotNull MenuGroup menu, @NotNull ActionId id, @NotNull String label, @NotNull String title) {
    menu.add(id);
    ShortcutTarget item = this.actionHandlers.create(id, label, title);
    if (item == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return item;
    }
  }
}
