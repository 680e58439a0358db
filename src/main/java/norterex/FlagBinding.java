/*
 * Binds a boolean value to the view settings' unversioned flag and registers with the value
 * through addAndRun. Writes ignore the controller.
 */
package norterex;

public final class FlagBinding extends ViewSettingBinding {
  public FlagBinding(BindableValue value, Owner owner) {
    super(value, owner);
    value.addAndRun(this);
  }

  @Override
  protected boolean getValue(ViewSettings settings) {
    return settings.getUnversioned();
  }

  @Override
  protected void setValue(ViewSettings settings, TreeTableController controller, boolean newValue) {
    settings.setUnversioned(newValue);
  }
}
