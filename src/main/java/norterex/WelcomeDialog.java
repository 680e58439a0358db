/*
 * Dialog offering three radio choices: open or create a local repository, clone, or open projects
 * picked from a table of the recent list. Validation passes local and clone at once. For Open
 * project it needs a non-empty selection with no entry already in the projects filter. OK stores
 * the selection and the two choice flags, so callers read them after open() returns. Store
 * callbacks refresh the table while showProjectChooser keeps the dialog registered as a listener.
 */
package norterex;

import java.util.Collections;
import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Select/open the project to work on.
 */
final class WelcomeDialog extends BaseDialog implements EditorValidator, ProjectListener {

  private final RepositoryList recentList;

  /**
   * The window's project filter. Entries it contains fail validation, and it also filters the
   * table through FileMatchFilter.
   */
  private final ItemFilter projects;

  private RadioButtonEditor openLocalRadio;

  private RadioButtonEditor cloneRadio;

  RadioButtonEditor openProjectRadio;

  private ProjectTable projectTable;

  /**
   * False until OK is clicked, so earlier validation of an already-open project fails with a null
   * message; afterwards it names the problem.
   */
  private boolean checkOpened;

  /**
   * Set only in onOk from selectedProjects, so it is empty unless Open project was chosen.
   */
  private List selection;

  /**
   * The Open Local New button chosen.
   */
  private boolean localChosen;

  /**
   * The Clone button chosen.
   */
  private boolean cloneChosen;

  public WelcomeDialog(@NotNull RepositoryList recentList, @NotNull ItemFilter projects,
                       @NotNull ProgressMonitor parentMonitor) {
    super(2160, "What do you want to do?",
      "Select whether to open a new, local repository, clone a (remote) repository or open an existing NorteRex project.",
      DialogImages.getDialogImage(), parentMonitor);
    this.recentList = recentList;
    this.projects = projects;

    setTitle("Welcome to NorteRex");

    getHeader().setImage(DialogImages.getWelcomeImage());
  }

  /**
   * Both store callbacks re-read the table, and both need createContents to have built
   * projectTable.
   */
  public void onItemChosen(@NotNull RepoEntry2 entry) {
    projectTable.refresh();
  }

  public void onChanged() {
    projectTable.refresh();
  }

  @Override
  protected Control createContents(@NotNull Composite parent) {
    Composite composite = WidgetFactory.createComposite(parent);

    ButtonGroup group = new ButtonGroup();
    openLocalRadio = new RadioButtonEditor("Open an existing local or create a new repository", group, composite);
    cloneRadio = new RadioButtonEditor("Clone existing repository", group, composite);
    openProjectRadio = new RadioButtonEditor("Open project:", group, composite);
    projectTable = new ProjectTable(new FileMatchFilter(projects), false);
    Control control = projectTable.createControl(new Point(420, 200), composite);
    projectTable.getViewer().getControl().addFocusListener(new ProjectFocusListener(this));

    // Runs after the radios and table exist, because it sets their initial state and listeners.
    initControls();

    ButtonConsumer consumer = ButtonConsumer.create();
    openLocalRadio.attach(consumer);
    cloneRadio.attach(consumer);
    openProjectRadio.attach(consumer);
    consumer.finish();

    projectTable.getViewer().setDefaultAction(getOkButton());

    // create Layout
    GridBuilder builder = new GridBuilder(composite);
    // Three radio rows each followed by a gap (rows 0 to 5), then fill row 6 holds the table in
    // column 1 under the radios, which span both columns.
    builder.addFixedColumn();
    builder.addFillColumn();
    builder.addRow();
    builder.addGap();

    builder.addRow();
    builder.addGap();
    builder.addRow();
    builder.addGap();

    builder.addFillRow();
    builder.add(openLocalRadio.createControl(), 0, 0, 1, 2, true, true, true, false);
    builder.add(cloneRadio.createControl(), 2, 0, 1, 2, true, true, true, false);

    builder.add(openProjectRadio.createControl(), 4, 0, 1, 2, true, true, true, false);
    builder.add(control, 6, 1);
    return composite;
  }

  /**
   * Throwing blocks OK. Local and clone always pass. Under Open project, an empty selection fails
   * with no message, and any entry contained in the projects filter fails too.
   */
  public void validate(@NotNull BaseEditor context)
    throws LicenseException {
    if (openLocalRadio.isSelected() || cloneRadio.isSelected()) {
      return;
    }
    List projects = selectedProjects();
    if (projects.isEmpty()) {
      throw new LicenseException();
    }
    for (Object project : projects) {
      RepoEntry2 entry = (RepoEntry2)project;
      if (this.projects.containsNode(entry)) {
        throw new LicenseException(checkOpened
            ? "Select a not-yet-opened NorteRex project."
            : null);
      }
    }
  }

  @Override
  protected boolean onOk() {
    // Saves the choice so callers can read it after open() returns.
    selection = selectedProjects();
    localChosen = openLocalRadio.isSelected();
    cloneChosen = cloneRadio.isSelected();
    return true;
  }

  @Override
  protected void okClicked() {
    // Set before the base OK handling so any validation from here on reports the explanatory
    // message.
    checkOpened = true;
    super.okClicked();
  }

  @Override
  protected void setInitialFocus() {
    // The table gets focus only when the recent list has projects; otherwise the base dialog
    // decides.
    if (recentList.getProjects().size() > 0) {
      projectTable.getViewer().setFocus();
    } else {
      super.setInitialFocus();
    }
  }

  @NotNull
  public List getSelection() {
    return selection;
  }

  public boolean isLocalChosen() {
    return this.localChosen;
  }

  public boolean isCloneChosen() {
    return this.cloneChosen;
  }

  private List selectedProjects() {
    // An empty list unless Open project is selected, so validate and onOk ignore a table selection
    // left from another choice.
    List projects = openProjectRadio.isSelected()
      ? projectTable.getSelectedProjects(true)
      : Collections.emptyList();
    return projects;
  }

  private void initControls() {
    this.projectTable.setInput(this.recentList);
    // With no recent projects, Open local is chosen, the Open project radio is hidden and the
    // table disabled; otherwise Open project is chosen.
    if (recentList.getProjects().isEmpty()) {
      openLocalRadio.onUserChange();
      openProjectRadio.setVisibleFlag(false);
      projectTable.getViewer().setEnabled(false);
    } else {
      openProjectRadio.setVisibleFlag(true);
      openProjectRadio.onUserChange();
    }

    projectTable.getViewer().addSelectionListener(new SelectionChangeListener3(this));
    bindRadios(getValidationBinder());

    updateButtons();
  }

  private void bindRadios(EditorAction action) {
    action.apply(openLocalRadio, this);
    action.apply(cloneRadio, this);
    action.apply(openProjectRadio, this);
  }

  /**
   * Handles an added project the same way as a chosen one, refreshing the table; the cast assumes
   * the project is a RepoEntry2.
   */
  public void onProjectAdded(Project project) {
    onItemChosen((RepoEntry2)project);
  }
}
