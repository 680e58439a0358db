/*
 * Holds the application's UI state (window bounds, table column settings, frame layouts, log
 * layouts, per-tool project layouts and JFace dialog settings) and stores it as an XML file. load
 * reads the file through a mapper built by createSettingsMapper and falls back to a fresh instance
 * when one of the handled errors occurs. writeToFile writes it back with the same mapper under the
 * root name UiConfig. writeTo and readFrom use the same keys, and the dialog settings are kept as
 * one string value holding their own XML. Several frame and table settings are created only on
 * first get, so they stay null until requested or read.
 */
package norterex;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Set;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;

import org.jetbrains.annotations.NotNull;

/**
 * UI settings.
 */
public final class UiSettings implements SettingsSource, SettingsLoader, Persistable {
  private static final Logger3 LOG = LoggerFactory.getLogger("norterex.settings");

  final BoundsSettings boundsSettings = new BoundsSettings();
  private final TableSettingsMap tableSettings = new TableSettingsMap();
  /**
   * The settings the dialogs and panels keep per key (see getChild).
   */
  private final DialogSettings dialogSettings = new DialogSettings("dialogs");

  /**
   * Project layout settings for Git.
   */
  private final ProjectLayout gitProjectLayout = new ProjectLayout();

  /**
   * Project layout settings for Mercurial.
   */
  private final ProjectLayout hgProjectLayout = new ProjectLayout();

  /**
   * Null until first requested or read; the getters below create them on demand.
   */
  private LayoutSettings conflictSolverFrame;
  private LayoutSettings indexEditorFrame;
  private TableSettings gitLogTableDefaultSettings;
  private TableSettings hgBranchChooserTableSettings;
  private TableSettings hgLogTableDefaultSettings;
  /**
   * Read with a null default, so a file without these keys clears them.
   */
  String gitLogLayout;
  String hgLogLayout;

  @NotNull
  public static UiSettings load(@NotNull File file, @NotNull Set problems) {
    if (file == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (problems == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }

    try {
      // Reads the whole document and converts it with the settings mapper. The cast relies on the
      // document's root object being a UiSettings.
      return (UiSettings) XmlState.read(XmlState.readDocument(file), createSettingsMapper(), ReadContext.getDefault());
    } catch (StateException e) {
      // State and XML errors are reported together with the problems set, while a missing file is
      // reported without it. Each of these cases ends in a fresh default instance.
      StateErrorHandler.report(e, file, LOG, problems);
    } catch (XmlException e) {
      StateErrorHandler.report(e, file, LOG, problems);
    } catch (FileNotFoundException e) {
      StateErrorHandler.report(e, file, LOG);
    }

    // Reached only after one of the caught exceptions; other exceptions propagate to the caller.
    return new UiSettings();
  }

  @NotNull
  public TableSettings getTableSettings(@NotNull String stateKey) {
    if (stateKey == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // A null from the table map throws IllegalStateException instead of being returned.
    final TableSettings settings = tableSettings.get(stateKey);
    if (settings == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return settings;
  }

  @NotNull
  public IDialogSettings getChild(@NotNull String key) {
    if (key == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    final IDialogSettings section = dialogSettings.getSection(key);
    // Creates the section on first access and keeps it in dialogSettings, so later calls for the
    // same key return it and writeTo saves it.
    return section != null ? section : dialogSettings.addNewSection(key);
  }

  /**
   * The size stored in the key's section ("width" and "height", as dialogs store them), or the
   * default size when none is stored.
   */
  @NotNull
  public Size getSize(@NotNull String key, int defaultWidth, int defaultHeight) {
    final IDialogSettings section = getChild(key);
    // Both values must be present. For example, a section holding a width of 800 but no height
    // yields the default width and height.
    if (section.get("width") == null || section.get("height") == null) {
      return new Size(defaultWidth, defaultHeight);
    }
    return new Size(section.getInt("width"), section.getInt("height"));
  }

  @NotNull
  public BoundsView getBounds() {
    final BoundsSettings boundsSettings = this.boundsSettings;
    if (boundsSettings == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return boundsSettings;
  }

  @NotNull
  public LayoutSettings getConflictSolverFrame() {
    // Created on demand, so this getter returns a layout even when the file held none.
    if (conflictSolverFrame == null) {
      conflictSolverFrame = new LayoutSettings();
    }
    final LayoutSettings conflictSolverFrame = this.conflictSolverFrame;
    if (conflictSolverFrame == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return conflictSolverFrame;
  }

  @NotNull
  public LayoutSettings getIndexEditorFrame() {
    if (indexEditorFrame == null) {
      indexEditorFrame = new LayoutSettings();
    }
    final LayoutSettings indexEditorFrame = this.indexEditorFrame;
    if (indexEditorFrame == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return indexEditorFrame;
  }

  @NotNull
  public ProjectLayoutView getGitProjectLayout() {
    final ProjectLayout gitProjectLayout = this.gitProjectLayout;
    if (gitProjectLayout == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return gitProjectLayout;
  }

  @NotNull
  public TableSettings getGitLogTableDefaultSettings() {
    if (gitLogTableDefaultSettings == null) {
      gitLogTableDefaultSettings = new TableSettings();
    }
    final TableSettings gitLogTableDefaultSettings = this.gitLogTableDefaultSettings;
    if (gitLogTableDefaultSettings == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return gitLogTableDefaultSettings;
  }

  @NotNull
  public TableSettings getHgLogTableDefaultSettings() {
    if (hgLogTableDefaultSettings == null) {
      hgLogTableDefaultSettings = new TableSettings();
    }
    final TableSettings hgLogTableDefaultSettings = this.hgLogTableDefaultSettings;
    if (hgLogTableDefaultSettings == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return hgLogTableDefaultSettings;
  }

  @NotNull
  public ProjectLayoutView getHgProjectLayout() {
    final ProjectLayout hgProjectLayout = this.hgProjectLayout;
    if (hgProjectLayout == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return hgProjectLayout;
  }

  @NotNull
  public FileListView getLayoutView() {
    // A new LayoutViewImpl built around this instance on every call.
    final LayoutViewImpl layoutView = new LayoutViewImpl(this);
    if (layoutView == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return layoutView;
  }

  @NotNull
  public FileListView getSettingsView() {
    final SettingsViewImpl settingsView = new SettingsViewImpl(this);
    if (settingsView == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return settingsView;
  }

  public void writeToFile(@NotNull File file) throws IOException {
    if (file == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    try {
      // Written with UTF-8 encoding under the root name UiConfig, using the same mapper that load
      // reads with.
      XmlState.save(XmlState.write(this, "UiConfig", createSettingsMapper()), file, "UTF-8");
    } catch (StateException e) {
      // shouldn't happen
      Assertions.fail(e);
    }
  }

  @NotNull
  private static StateDescriptor createSettingsMapper() {
    // Registers the types the mapper handles, with the names it uses for them. load and
    // writeToFile both build the mapper here, so reading and writing agree.
    final StateRegistry typeInfo = new StateRegistry();
    typeInfo.add(TableSettings.create());
    typeInfo.register("UiSettings", UiSettings.class, new UiSettingsMapper());
    typeInfo.register("Bounds", Bounds.class, new BoundsMapper());
    typeInfo.register("MergeFrameSettings", LayoutSettings.class, new LayoutMapper());
    if (typeInfo == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return typeInfo;
  }

  public void writeTo(@NotNull StateWriter writer) throws StateException {
    if (writer == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    boundsSettings.save("bounds", writer);
    tableSettings.save("tableSettings", writer);
    // Lazy fields that were never requested or read are still null at this point and are passed as
    // null.
    writer.writeObject("conflictSolverFrame", conflictSolverFrame);
    writer.writeObject("indexEditorFrame", indexEditorFrame);
    writer.writeObject("gitLogTableDefaultSettings", gitLogTableDefaultSettings);
    writer.writeObject("hgBranchChooserTableSettings", hgBranchChooserTableSettings);
    writer.writeObject("hgLogTableDefaultSettings", hgLogTableDefaultSettings);
    writer.writeString("gitLogLayout", gitLogLayout);
    writer.writeString("hgLogLayout", hgLogLayout);
    gitProjectLayout.save("gitProjectLayout", writer);
    hgProjectLayout.save("hgProjectLayout", writer);
    // JFace DialogSettings saves itself as XML text, which is stored below as a single string
    // value.
    final StringWriter dialogs = new StringWriter();
    try {
      dialogSettings.save(dialogs);
    } catch (IOException e) {
      // a StringWriter does not fail
      Assertions.fail(e);
    }
    writer.writeString("dialogSettings", dialogs.toString());
  }

  public void readFrom(@NotNull StateReader reader) throws StateException {
    if (reader == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    boundsSettings.load("bounds", reader);
    tableSettings.load("tableSettings", reader);
    conflictSolverFrame = LayoutSettings.load(reader, "conflictSolverFrame");
    // The current value is the default, so a missing key keeps it.
    indexEditorFrame = (LayoutSettings) reader.readObject("indexEditorFrame", indexEditorFrame);
    // If the gitLogTableDefaultSettings key is missing, the value under logTableDefaultSettings is
    // used, and failing that the current one.
    gitLogTableDefaultSettings = (TableSettings) reader.readObject("gitLogTableDefaultSettings",
      reader.readObject("logTableDefaultSettings", gitLogTableDefaultSettings));
    hgBranchChooserTableSettings = (TableSettings) reader.readObject("hgBranchChooserTableSettings", hgBranchChooserTableSettings);
    hgLogTableDefaultSettings = (TableSettings) reader.readObject("hgLogTableDefaultSettings", hgLogTableDefaultSettings);
    gitLogLayout = reader.readString("gitLogLayout", null);
    hgLogLayout = reader.readString("hgLogLayout", null);
    gitProjectLayout.load("gitProjectLayout", reader);
    hgProjectLayout.load("hgProjectLayout", reader);
    // Read with a null default; a missing key leaves the dialog settings as they were.
    final String dialogs = reader.readString("dialogSettings", null);
    if (dialogs != null) {
      // Reading from a string does not fail; text that is no dialog settings gives empty ones.
      dialogSettings.load(new StringReader(dialogs));
    }
  }
}
