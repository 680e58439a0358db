/*
 * Comparison task that writes the HEAD revision of a file into a temporary file and passes it to
 * the ComparatorAction, together with the file in the working copy. The sides are labelled CURRENT
 * and Working Directory. Only the working-copy side receives a MergeInput, built over the working
 * file.
 */
package norterex;

import java.io.File;

final class CompareWorkingDirWithHead extends AbstractRevisionCompare {

  private static final Log LOG = LogFactory.getLog("sg.compare");

  private final ComparatorAction viewer;

  public CompareWorkingDirWithHead(FileSource source, ComparatorAction registry) {
    super(source, registry);
    this.viewer = registry;
  }

  @Override
  protected ShellConsumer compareWith(FileSource source, RepoContext context, ProgressMonitor monitor) {
    LOG.debug("Compare Working Directory vs. HEAD revision " + source);
    Label2 baseRevision = context.getRepo().requireHead();
    // A file not known at HEAD comes back as an empty temp file, so it is shown against empty
    // content.
    File baseFile = fetchRevisionFile(source.getPath(), new LabelledLocation(baseRevision, FilePath.ROOT), context);
    File latestFile = context.getProject().resolveFile(source.getPath());
    // The model reads and writes the working side's edited text; both sides carry the source as
    // their revision source.
    Identifiable localModel = createModel();
    MergeInput currentInput = new MergeInput(new FileReader2(latestFile), localModel, localModel);
    return viewer.compareFiles(
        new WrappedCompareInput(baseFile, source.getPath().getDisplayName() + " (CURRENT)", null, source, null, null),
        new WrappedCompareInput(latestFile, source.getPath().getDisplayName() + " (Working Directory)", currentInput, source, null, source),
        source.getPath().getDisplayName(), true, monitor);
  }

}
