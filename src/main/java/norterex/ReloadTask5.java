/*
 * Labelled action that calls ChangesPanel.runRefreshFor on its owner with the flag set to true.
 */
package norterex;

class ReloadTask5 extends BaseAction {

  final ChangesPanel owner;

  ReloadTask5(final ChangesPanel owner, final String label) {

    super(label);

    this.owner = owner;
  }

  @Override
  protected void performAction() {

    ChangesPanel.runRefreshFor(owner, true);
  }
}
