/*
 * An action that, when performed, only reports back to the callback given at creation, with
 * success false and the stored monitor. createPage is the usual way to create it, since it also
 * sets the name and tool tip from ExecutableSettingsTexts. The constructor alone leaves them
 * unset.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class GitExecutablePage extends BaseAction {
	public static BaseAction createPage(@NotNull Callback callback, @NotNull ProgressMonitor context) {
		GitExecutablePage action = new GitExecutablePage(callback, context);
		action.setName(ExecutableSettingsTexts.getTitle());
		action.setToolTip(ExecutableSettingsTexts.getDescription());
		return action;
	}

	public GitExecutablePage(@NotNull Callback callback, @NotNull ProgressMonitor context) {
		super();
		if (callback == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (context == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}

		this.callback = callback;
		this.context = context;
	}

	@Override
	protected void performAction() {
		// Always reports false; what follows is up to the callback.
		callback.onResult(false, context);
	}

	private final Callback callback;

	private final ProgressMonitor context;
}
