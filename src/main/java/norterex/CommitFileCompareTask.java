/*
 * Runs in the background and returns the part that opens the compare. A repository connection is
 * opened once per run, used only while both sides are exported to files, and closed in a finally
 * block, so the returned consumer never touches it. That consumer asks the comparator for a
 * compare and runs the result itself when one is returned.
 */
package norterex;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Writes the sides of a compare of one file of a commit to temporary files and then opens the
 * compare: the file in the commit's base parent against the file in the commit, or, with
 * workingTree set, the file in the commit against the file in the working tree. A side where the
 * file does not exist is shown empty.
 */
final class CommitFileCompareTask extends Logs
{
  /**
   * Supplies the file's current name, its old name, the head commit and the optional base parent.
   */
  private final CommitRefs revision;
  private final RepositoryPath repository;
  private final RepositoryFilter locator;
  private final ComparatorAction comparator;
  /**
   * Chooses between the commit-against-working-tree compare and the base-against-commit compare.
   */
  private final boolean workingTree;

  CommitFileCompareTask( @NotNull CommitRefs revision,
                         @NotNull RepositoryPath repository,
                         @NotNull RepositoryFilter locator,
                         @NotNull ComparatorAction comparator,
                         boolean workingTree,
                         @NotNull ShellSource listener )
  {
    super( listener );
    this.revision = revision;
    this.repository = repository;
    this.locator = locator;
    this.comparator = comparator;
    this.workingTree = workingTree;
  }

  @Override
  protected ShellConsumer execute( @NotNull ProgressReporter reporter,
                                   @NotNull CancelCheck cancel,
                                   @NotNull ProgressMonitor monitor )
    throws BaseAppException
  {
    final FilePath path = revision.getName();
    final FileSource source = new FileSource( repository, path );
    final CompareInput left;
    final CompareInput right;
    RepoConnection connection = locator.open( repository );
    try {
      if( workingTree ) {
        left = createInput( export( path, revision.getHead(), connection ), revision.getHead(), source );
        // The working file is used in place rather than exported. Its title ends in "(Working
        // Tree)".
        right = new WrappedCompareInput( repository.resolveFile( path ), path.getDisplayName() + " (Working Tree)", null, source, null, source );
      } else {
        // A commit with no base parent gives null here, so the left side is an empty file titled
        // "(none)".
        Label2 base = revision.getBase();
        // The left side uses the old name, so a renamed file is compared under its earlier path.
        left = createInput( base != null ? export( revision.getOldName(), base, connection ) : createEmptyFile( connection ), base, new FileSource( repository, revision.getOldName() ) );
        right = createInput( export( path, revision.getHead(), connection ), revision.getHead(), source );
      }
    } finally {
      // Closed even when an export throws, and before the compare is opened.
      connection.close();
    }
    return new ShellConsumer() {
      public void accept( @NotNull ProgressMonitor shellMonitor ) {
        ShellConsumer compare = comparator.compareFiles( left, right, path.getDisplayName(), true, shellMonitor );
        // The comparator may return null, in which case nothing more runs.
        if( compare != null ) {
          compare.accept( shellMonitor );
        }
      }
    };
  }

  @NotNull
  private static CompareInput createInput( @NotNull File file, @Nullable Label2 commit, @NotNull FileSource source ) {
    // For example, a path displayed as "Foo.java" at a commit labelled "a1b2" gets the title
    // "Foo.java (a1b2)".
    String title = source.getPath().getDisplayName() + " (" + ( commit != null ? commit.getText() : "none" ) + ")";
    return new WrappedCompareInput( file, title, null, source, null, null );
  }

  @NotNull
  private File export( @NotNull FilePath path, @NotNull Label2 commit, @NotNull RepoConnection connection ) throws BaseAppException {
    File file = BlobFileExporter.exportIfPresent( path, TreeRef.of( commit ), connection );
    // A revision that does not hold the path yields an empty file.
    return file != null ? file : createEmptyFile( connection );
  }

  @NotNull
  private static File createEmptyFile( @NotNull RepoConnection connection ) throws BaseAppException {
    try {
      // Created in the connection's temporary directory. An IOException is wrapped in the
      // application's exception type.
      return File.createTempFile( "compare", ".tmp", connection.getTempDirectory() );
    } catch( IOException e ) {
      throw new BaseAppException( "Could not create a temporary file.", e );
    }
  }
}
