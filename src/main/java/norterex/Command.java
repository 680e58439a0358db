package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * An action on the selection of a table, reached through the CommandTarget given at construction.
 * It is enabled while the target is valid for it, and performing it executes it on the target.
 */
abstract class Command<T> extends BaseAction {

	@NotNull
	private final T target;

	protected Command(@NotNull T target) {
		if (target == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.target = target;
	}

	/**
	 * Runs the command on the target it was built with.
	 */
	protected abstract void execute(Object source);

	/**
	 * Whether the command can run on the target it was built with; subclasses narrow it.
	 */
	protected boolean isValid(Object source) {
		return true;
	}

	protected boolean isValid(@NotNull CommandTarget target) {
		return true;
	}

	@Override
	protected boolean canEnable() {
		return isValid((Object) target);
	}

	@Override
	protected void performAction() {
		execute(target);
	}
}
