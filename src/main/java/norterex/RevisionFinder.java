/*
 * Handles history-walk events and records the commit of each event where the revision's path shows
 * as DELETED. A later match overwrites an earlier one.
 */
package norterex;

final class RevisionFinder implements EventHandler2 {
  final CommitRefs revision;
  final ResultHolder result;
  RevisionFinder( final CommitRefs revision, final ResultHolder result ) {
    this.revision = revision;
    this.result = result;
  }

  public void handleEvent( final RepoEvent event ) {
    Label2 commit = event.getCommit();
    if( !event.getPath().equals( revision.getName() ) ) {
      return;
    }
    if( event.getStatus() == FileStatusCode.DELETED ) {
      result.set(commit);
    }
  }
}
