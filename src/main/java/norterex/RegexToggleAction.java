/*
 * Checkable action that flips the regex flag of the owner's settings, falling back to a local flag
 * while no settings exist, then reports the change and refreshes results; a settings listener
 * keeps the checked state in step.
 */
package norterex;

final class RegexToggleAction extends BaseAction {

  private final FilterPanel owner;
  private boolean regex;

  public RegexToggleAction( FilterPanel owner ) {
    if( owner == null ) {
      throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
    } else {
      this.owner = owner;
      this.setName( "Regular Expressions" );
      this.setToolTip( "Interpret the search pattern as regular expression." );
      this.setSelectable( true );
      owner.addSettingsListener( new RegexToggleListener( this ) );
      this.syncCheckedState();
    }
  }

  @Override
  protected void performAction() {
    SavableState settings = this.owner.getSettings();
    // With settings, the new value is the inverse of the stored one (true becomes false); without,
    // the local flag is inverted.
    this.regex = settings != null ? !settings.isRegex() : !this.regex;
    if( settings != null ) {
      settings.setRegex( this.regex );
    }
    this.owner.onSettingsChanged();
    this.owner.refreshResults();
  }

  public boolean isRegexEnabled() {
    SavableState settings = this.owner.getSettings();
    return settings != null ? settings.isRegex() : this.regex;
  }

  final void syncCheckedState() {
    SavableState settings = this.owner.getSettings();
    this.setSelected(settings != null ? settings.isRegex() : this.regex);
  }
}
