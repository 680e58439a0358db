/*
 * Resynchronizes the regex toggle's checked state from its owner's settings on each settings
 * notification.
 */
package norterex;

class RegexToggleListener implements ObjectListener<SavableState> {
  final RegexToggleAction toggle;

  RegexToggleListener( RegexToggleAction toggle ) {
    this.toggle = toggle;
  }

  public void accept( SavableState settings ) {
    this.toggle.syncCheckedState();
  }
}
