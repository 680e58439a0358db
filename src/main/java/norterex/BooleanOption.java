package norterex;

/**
 * Implements a boolean visualization of a view settings option.
 */
public final class BooleanOption extends ViewSettingBinding {
	/**
	 * Creates the option and registers it at the given value.
	 */
	public BooleanOption(BindableValue bindableValue, Owner descriptor) {
		super(bindableValue, descriptor);
		// Registers itself with the bindable value once the base option is set up.
		bindableValue.addAndRun(this);
	}

	/**
	 * Overrides {@link ViewSettingBinding#getValue(ViewSettings)}
	 * to return {@link ViewSettings#getStaged()}
	 */
	@Override
	protected boolean getValue(ViewSettings settings) {
		// The checked state mirrors the staged flag of the settings.
		return settings.getStaged();
	}

	/**
	 * Overrides {@link ViewSettingBinding#setValue(ViewSettings, TreeTableController, boolean)}
	 * to modify the corresponding member in the <code>ViewSettings</code> argument.
	 */
	@Override
	protected void setValue(ViewSettings settings, TreeTableController controller, boolean checked) {
		// Unchecking clears the staged flag; checking sets it.
		settings.setStaged(checked);
	}
}
