/*
 * Acts on the single selected commit. The action is enabled only when the selection has a commit,
 * and runDiff wraps that commit's label in a TextSourceAdapter and schedules it through
 * RefreshTrigger with the selection's repository and the view. The constructor adds the action to
 * the selection, and both isApplicable overloads cast to CommitSelection and defer to
 * isEnabledFor.
 */
package norterex;

/**
 * The log window's Add Branch: asks for the name of a branch to add at the selected commit. It
 * registers itself on the selection so its enabled state follows selection changes.
 */
final class CommitDiffAction extends CommitSelectionAction
{
  private final RepositoryContext2 view;

  public CommitDiffAction( CommitSelection selection,
                           RepositoryContext2 view )
  {
    super( selection );
    this.view = view;

    selection.add( this );
  }

  protected boolean isEnabledFor( CommitSelection commitSelection ) {
    if( commitSelection == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    if( !super.isEnabledFor( commitSelection ) ) {
      return false;
    }
    // A null commit disables the action. runDiff repeats this call and passes the result through
    // Assertions.notNull, so it expects enablement to have been checked against the same selection
    // state.
    CommitInfo commit = commitSelection.getSelectedCommit();
    return commit != null;
  }

  @Override
  protected void openFor( Object selection ) {
    runDiff((CommitSelection) selection);
  }

  protected void runDiff( CommitSelection commitSelection ) {
    if( commitSelection == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    }
    CommitInfo selectedCommit = commitSelection.getSelectedCommit();
    selectedCommit = Assertions.notNull( selectedCommit );
    TextSourceAdapter editor = new TextSourceAdapter( selectedCommit.getLabel() );
    RefreshTrigger.schedule( commitSelection.getRepository(), editor, view );
  }

  @Override
  protected boolean isApplicable(Object selection) {
    return isEnabledFor((CommitSelection) selection);
  }

  @Override
  protected boolean isApplicable(ObservableToggle element) {
    return isEnabledFor((CommitSelection) element);
  }
}
