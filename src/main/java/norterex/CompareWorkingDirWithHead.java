package norterex;

import java.io.File;

final class CompareWorkingDirWithHead extends AbstractRevisionCompare {

  private final ComparatorAction viewer;

  public CompareWorkingDirWithHead(FileSource source, ComparatorAction registry) {
    super(source, registry);
    this.viewer = registry;
  }

  @Override
  protected ShellConsumer compareWith(FileSource source, RepoContext context, ProgressMonitor monitor) {
    LOG.debug("Compare Working Directory vs. HEAD revision " + source);
    Label2 baseRevision = context.getRepo().requireHead();
    File baseFile = fetchRevisionFile(source.getPath(), new LabelledLocation(baseRevision, FilePath.ROOT), context);
    File latestFile = context.getProject().resolveFile(source.getPath());
    // One model is shared by the MergeInput and the working side; the HEAD side gets its own from
    // a second createModel call.
    Identifiable localModel = createModel();
    MergeInput currentInput = new MergeInput(new FileReader2(latestFile), localModel, localModel);
    return viewer.compareFiles(
        new WrappedCompareInput(baseFile, source.getLabel() + " (CURRENT)", null, createModel(), context.getPreferences(), null),
        new WrappedCompareInput(latestFile, source.getLabel() + " (Working Directory)", currentInput, localModel, context.getPreferences(), source),
        source.getLabel(), true, monitor);
  }

}
