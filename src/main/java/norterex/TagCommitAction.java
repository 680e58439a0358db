package norterex;

/**
 * Adds a tag at the selected commit of a log window. It registers itself on the selection so its
 * enabled state follows selection changes.
 */
final class TagCommitAction extends CommitSelectionAction
{
  private final RepositoryContext2 view;

  public TagCommitAction( CommitSelection selection,
                          RepositoryContext2 view )
  {
    super( selection );
    this.view = view;

    selection.add( this );
  }

  /**
   * Enabled only when a commit is selected; openFor relies on this.
   */
  @Override
  protected boolean isEnabledFor( CommitSelection commitSelection ) {
    if( commitSelection == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    if( !super.isEnabledFor( commitSelection ) ) {
      return false;
    }
    return commitSelection.getSelectedCommit() != null;
  }

  @Override
  protected void openFor( Object selection ) {
    CommitSelection commitSelection = ( CommitSelection )selection;
    CommitInfo selectedCommit = Assertions.notNull( commitSelection.getSelectedCommit() );
    TaskQueue queue = view.getTaskQueue();
    // The loader reads the tags and remotes, then asks for the tag to add at the commit.
    queue.submit( new AddTagAction2( commitSelection.getRepository(),
                                     "Add Tag",
                                     view,
                                     queue,
                                     new TextSourceAdapter( selectedCommit.getLabel() ) ),
                  new JobLabel( "Add Tag" ) );
  }
}
