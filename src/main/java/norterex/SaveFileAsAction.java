/*
 * Saves a file from a selected commit under a name the user picks. apply proposes the file's path
 * resolved against the repository as the default, opens a save chooser, and queues an
 * ExportFileTask on the background queue. Cancelling the chooser yields null and queues nothing.
 */
package norterex;

import java.io.File;

final class SaveFileAsAction extends TreeActionBase
{
  private final BackgroundJobQueue repository;
  private final RepositoryFilter tree;
  private final ShellSource listener;
  private final ProgressMonitor fileChooser;

  public SaveFileAsAction( CommitSelection commitSelection, 
                           BackgroundJobQueue repository, 
                           RepositoryFilter tree, 
                           ShellSource listener, 
                           ProgressMonitor fileChooser )
  {
    super( commitSelection, true );
    if( listener == null ) {
      throw new IllegalArgumentException( "Argument 3 for @NotNull parameter must not be null" );
    }
    this.repository = repository;
    this.tree = tree;
    this.listener = listener;
    this.fileChooser = fileChooser;
    
    commitSelection.add( this );
  }

  @Override
  protected void apply( CommitRefs commit, CommitSelection commitSelection ) {
    RepositoryPath repositoryPath = commitSelection.getRepository();
    FilePath path = commit.getName();

    File defaultName = repositoryPath.resolveFile( path );
    String extension = Normalizer.extensionOf( path.getExtension() );
    // Example: if Normalizer.extensionOf gives "txt", the filter is "*.txt-files" matching
    // "*.txt". A null extension, or one of five or more characters, leaves the chooser without a
    // filter.
    ListItem filter = extension == null || extension.length() >= 5 
                    ? null 
                    : new ListItem( "*." + extension + "-files", "*." + extension );
    String title = "Save File As";
    FileResolver chooser 
      = EditorFactory.saveFileChooser( filter, FileWriteValidator.create( title ), filter, title );
    File file = chooser.resolve( defaultName, fileChooser );
    if( file == null ) {
      return;
    }
    Logs exportTask 
      = new ExportFileTask( commit, file, repositoryPath, tree, listener );
    repository.submit( exportTask );
  }
}
