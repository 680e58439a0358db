/*
 * Builds the work for three jobs: comparing two inputs, solving a merge conflict, and running a
 * merge tool on a local file. Each job either hands off to an external tool at once and returns
 * null, or returns a ShellConsumer that does the work when accepted. compareFiles first filters
 * out byte-identical inputs. It then looks up the session for the queue name to choose between
 * external compare, external open, or the built-in FileCompareAction. mergeConflicts builds one
 * ConflictState and passes it either to the external solver or to a MergeRunner. Package-visible
 * fields are read by FileCompareAction when its task starts.
 */
package norterex;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractComparator implements ComparatorListener, ComparatorAction, OperationFactory {
  /**
   * Used only by shouldOpenCompare, to log stream errors that are otherwise swallowed.
   */
  private static final Log LOG = LogFactory.getLog("sg.compare");

  @NotNull
  final Preferences2 preferences;
  @NotNull
  final CompareOptionsSource compareOptions;
  @NotNull
  private final CompareSessionFactory cacheManager;
  @NotNull
  final MergeSettings encodingSettings;
  @NotNull
  private final ConflictSolverSettings conflictSettings;
  @NotNull
  private final Watcher contentLoader;
  @NotNull
  final StatusAdapter contentResolver;
  private final DescriptorFactory contentProvider;
  @NotNull
  private final MergeLauncher mergeLauncher;
  @NotNull
  final RepositoryAccess commandRunner;
  @NotNull
  final MergeResultHandler mergeResultHandler;
  @NotNull
  final TempFileManager tempFiles;
  @NotNull
  final ParentShell parentShell;
  @NotNull
  final Workspace workspace;
  @NotNull
  final UserSettings userSettings;

  protected abstract MergeExitHandler createFileContent(FileSource fileSource);

  public AbstractComparator(@NotNull Preferences2 preferences, @NotNull CompareOptionsSource compareOptions, @NotNull Workspace workspace, @NotNull TempFileManager tempFiles, @NotNull Watcher contentLoader, @NotNull ParentShell parentShell, DescriptorFactory contentProvider, @NotNull MergeResultHandler mergeResultHandler, @NotNull CompareSessionFactory cacheManager, @NotNull ConflictSolverSettings conflictSettings, @NotNull MergeLauncher mergeLauncher, @NotNull MergeSettings encodingSettings, @NotNull StatusProvider status, @NotNull RepositoryAccess commandRunner, @NotNull UserSettings userSettings) {
    this.preferences = preferences;
    this.workspace = workspace;
    this.cacheManager = cacheManager;
    this.conflictSettings = conflictSettings;
    this.mergeLauncher = mergeLauncher;
    this.encodingSettings = encodingSettings;
    this.commandRunner = commandRunner;
    this.compareOptions = compareOptions;
    this.tempFiles = tempFiles;
    this.contentLoader = contentLoader;
    this.contentProvider = contentProvider;
    this.parentShell = parentShell;
    this.contentResolver = new StatusAdapter(status);
    this.mergeResultHandler = mergeResultHandler;
    this.userSettings = userSettings;
  }

  /**
   * Every caller in this class passes resolveConflict as true; mergeConflicts calls it five times
   * for one conflict.
   */
  public final @NotNull Identifiable create(@NotNull FileSource source, boolean resolveConflict) {
    return contentProvider.create(source, resolveConflict);
  }

  @Override
  public final ShellConsumer compareFiles(@NotNull CompareInput left, @NotNull CompareInput right, @NotNull String queueName, boolean adviseEqual, @NotNull ProgressMonitor monitor) {
    // The session is fetched before the equality check, so getSession runs even when no compare is
    // opened.
    CompareSession session = cacheManager.getSession(queueName);

    // Null tells the caller there is nothing to run: either the contents were equal and not
    // advised, or the user declined.
    if (!shouldOpenCompare(left, right, adviseEqual, monitor)) {
      return null;
    }

    // The external compare runs synchronously here. Each side passes its temp file, the display
    // name of its revision path, and the temp file's own name.
    if (session.isExternalCompare()) {
      FileSource fileSource1 = left.getRevisionSource();
      String rev1 = fileSource1.getPath().getDisplayName();
      FileSource fileSource2 = right.getRevisionSource();
      String rev2 = fileSource2.getPath().getDisplayName();

      File tempFile1 = left.getFile();
      File tempFile2 = right.getFile();
      String name1 = tempFile1.getName();
      String name2 = tempFile2.getName();

      CompareSession.compare(session, tempFile1, rev1, name1, tempFile2, rev2, name2, userSettings.getToolContext(), monitor).run();
      return null;
    }

    // External open launches one tool run per file, left first, then right, and never compares
    // them.
    if (session.isExternalOpen()) {
      CompareSession.open(session, left.getFile(), userSettings.getToolContext(), monitor).run();
      CompareSession.open(session, right.getFile(), userSettings.getToolContext(), monitor).run();
      return null;
    }

    FileCompareTask task = commandRunner.getRoot();

    // Both inputs are wrapped the same way, so content loaded for either side reports through the
    // shared contentLoader.
    CompareInput inputLeft = withContentLoader(left, contentLoader);
    CompareInput inputRight = withContentLoader(right, contentLoader);
    return new FileCompareAction(this, inputLeft, inputRight, task, queueName);
  }

  @Override
  public final ShellConsumer mergeConflicts(FileSource fileSource, ConflictInput conflicts, ProgressMonitor monitor) throws IOException {
    Identifiable contentProv = create(fileSource, true);

    // contentProv fills the third provider slot; the other three slots get their own create
    // results for the same source.
    ConflictState sharedState = new ConflictState(conflicts.getBaseContent(), conflicts.getBaseName(), conflicts.getLeftContent(), conflicts.getLeftName(), conflicts.getMergeFile(), conflicts.getMergeName(), conflicts.getRightContent(), create(fileSource, true), create(fileSource, true), contentProv, create(fileSource, true));
    // A path shown as "src/A.java" yields the queue name "[src/A.java] - Conflict Solver".
    String queueName = "[" + fileSource.getPath().getDisplayName() + "] - Conflict Solver";

    // The external solver gets the same shared state, plus contentProv's name as the result name,
    // and nothing is returned to run.
    if (conflictSettings.useExternalSolver()) {
      ConflictSolverSettings.launch(sharedState, contentProv.getName(), queueName, conflictSettings, userSettings.getToolContext(), monitor);
      return null;
    }

    // Only the built-in path registers the base, right and left files with their documents; the
    // external path returned before this.
    this.mergeResultHandler.register(sharedState.getBaseFile(), sharedState.getBaseDocument());
    this.mergeResultHandler.register(sharedState.getRightFile(), sharedState.getRightDocument());
    this.mergeResultHandler.register(sharedState.getLeftFile(), sharedState.getLeftDocument());
    FileReader2 fileReader = new FileReader2(conflicts.getMergeFile());
    // contentProv is given for both provider arguments of MergeInput.
    MergeInput mergeInput = new MergeInput(fileReader, contentProv, contentProv);
    ProgressNotifyingSink progressNotifyingSink = new ProgressNotifyingSink(mergeInput, this.contentLoader, conflicts.getFileSource());

    // The casts assume the factory returns a MergeDocument first and a LineSeparatorProvider
    // second; anything else throws ClassCastException.
    LanePair codeViewPair = MergeFactory.create(sharedState);
    MergeDocument mergeDocument = (MergeDocument) codeViewPair.getFirst();
    LineSeparatorProvider lineSeparatorProvider = (LineSeparatorProvider) codeViewPair.getSecond();

    LineSeparatorProvider lineSeparatorProvider1 = lineSeparatorProvider.getLineSeparator() != null ? lineSeparatorProvider : (LineSeparatorProvider) codeViewPair.getSecond();
    return new MergeRunner(this, conflicts, queueName, mergeDocument, sharedState, progressNotifyingSink, lineSeparatorProvider1);
  }

  @Override
  public final ShellConsumer create(@NotNull FileSource fileSource, @NotNull ProgressMonitor monitor) throws BaseAppException {
    File workFile = fileSource.getDirectory();
    if (!workFile.isFile()) {
      throw new BaseAppException("File '" + fileSource.getPath().getDisplayName() + "' is not available locally.");
    }

    Identifiable contentProv = create(fileSource, true);
    String contentName = contentProv.getName();

    mergeLauncher.forFile(workFile.getName()).prepare(workFile, contentName, userSettings.getToolContext(), monitor).run();
    return null;
  }

  /**
   * Returns true when either side has no binary content, because equality cannot be checked then.
   * It also returns true when the streams differ or reading fails; the failure is logged and the
   * compare still opens. Equal contents give false unless adviseEqual is set, in which case the
   * user's answer decides.
   */
  private static boolean shouldOpenCompare(@NotNull CompareInput left, @NotNull CompareInput right, boolean adviseEqual, @NotNull ProgressMonitor monitor) {
    BinaryContent leftContent = left.getBinaryContent();
    BinaryContent rightContent = right.getBinaryContent();
    if (leftContent == null || rightContent == null) {
      return true;
    }

    // equal contents are only shown when asked for and confirmed by the user
    try (InputStreamWrapper leftStream = new InputStreamWrapper(leftContent.openStream()); InputStreamWrapper rightStream = new InputStreamWrapper(rightContent.openStream())) {
      if (!FileCopier.contentEquals(leftStream, rightStream)) {
        return true;
      }

      if (!adviseEqual) {
        return false;
      }

      return ErrorReporter.confirm("File Compare", "Both file contents are equal. Should the file compare be opened anyway?", "To anyhow see the file contents, click 'Open'.", "Open", false, monitor);
    } catch (IOException e) {
      LOG.warn("IO/error comparing binary files " + leftContent + " and " + rightContent + ": " + e.getLocalizedMessage());
    }
    return true;
  }

  /**
   * Only an input with both type info and a file source is rebuilt. The rebuilt input keeps the
   * same file, title, revision source, binary content and file source, and gains a
   * ProgressNotifyingSink around the type info and loader. Any other input is returned as the same
   * object.
   */
  private static CompareInput withContentLoader(CompareInput input, Watcher loader) {
    FileTypeInfo fileTypeInfo = input.getFileTypeInfo();
    FileSource fileSource = input.getFileSource();
    if (fileTypeInfo != null && fileSource != null) {
      return new WrappedCompareInput(input.getFile(), input.getTitle(), new ProgressNotifyingSink(fileTypeInfo, loader, fileSource), input.getRevisionSource(), input.getBinaryContent(), input.getFileSource());
    }
    return input;
  }
}
