package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A check action for one boolean of the view settings. It shows the current value whenever the
 * bound value changes, and performing it writes the new checked state back.
 */
public abstract class ViewSettingBinding extends ActionBase<BindableValue> {
  @NotNull
  private final Owner owner;

  protected abstract boolean getValue(ViewSettings settings);

  protected abstract void setValue(ViewSettings settings, TreeTableController controller, boolean newValue);

  protected ViewSettingBinding(@NotNull BindableValue value, @NotNull Owner owner) {
    super(value);
    this.owner = owner;
    setSelectable(true);
  }

  @Override
  public void onChanged() {
    super.onChanged();
    setSelected(getValue(owner.getViewSettings()));
  }

  /**
   * performing has already flipped the selection; the settings follow it and the value refreshes.
   */
  @Override
  protected void execute(@NotNull BindableValue value) {
    setValue(owner.getViewSettings(), owner.getController(), isSelected());
    value.refresh();
  }
}
