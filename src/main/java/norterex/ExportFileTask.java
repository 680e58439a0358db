/*
 * Copies one file version from a repository to a chosen file on disk as a background task. execute
 * opens a connection through the filter, and findBlob locates the id for the revision.
 * BlobFileExporter then writes it to an intermediate file, which is copied to the target and
 * deleted. The connection is closed in finally whether or not any step fails. findBlob walks from
 * the revision's head over its parent ids, and a RevisionFinder stores matching commits in a
 * ResultHolder.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Exports a file to the File System.
 */
final class ExportFileTask extends Logs
{
  private final CommitRefs revision;
  private final File target;
  private final RepositoryPath repository;
  private final RepositoryFilter locator;

  public ExportFileTask( CommitRefs revision, 
                         File target, 
                         RepositoryPath repository, 
                         RepositoryFilter locator,
                         ShellSource listener )
  {
    super( listener );
    if( listener == null ) {
      throw new IllegalArgumentException( "Argument 4 for @NotNull parameter must not be null" );
    }

    this.revision = revision;
    this.target = target;
    this.repository = repository;
    this.locator = locator;
  }

  @Override
  protected ShellConsumer execute( ProgressReporter reporter, 
                                   CancelCheck cancel, 
                                   ProgressMonitor monitor ) 
    throws BaseAppException
  {
    if( reporter == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    if( cancel == null ) {
      throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
    }
    if( monitor == null ) {
      throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
    }

    RepoConnection connection = locator.open( repository );
    try {
      Label2 blob = findBlob( revision, connection );
      TreeRef treeRef = TreeRef.of( blob );
      File file = BlobFileExporter.export( revision.getName(), treeRef, connection );
      try {
        FileCopier.copy( file, target );
        // The intermediate file is deleted only after a successful copy; on IOException it stays,
        // and the error is rethrown as BaseAppException with a fixed message.
        file.delete();
      } catch( IOException exception ) {
        throw new BaseAppException( "Could not check out file.", exception );
      }
    } finally {
      connection.close();
    }
    // No shell consumer is produced for this task.
    return null;
  }

  static private Label2 findBlob( CommitRefs revision, RepoConnection connection ) throws BaseAppException {
    Label2 commit = revision.getHead();
    // The holder starts with the head commit, so if the walk reports no matching deletion,
    // findBlob returns the head itself.
    ResultHolder result = new ResultHolder( commit );
    boolean asc = false;
    ParentDiffWalker commitWalker = new ParentDiffWalker( connection.getRepository(), asc );
    List parents = revision.getParentIds();
    EventHandler2 handler = new RevisionFinder( revision, result );
    commitWalker.walk( parents, commit, handler );
    return (Label2)result.get();
  }

}
