package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * An action a notification offers as a link: the label is shown, the target is the action id
 * handed back to the notification when the link is selected.
 */
public final class ActionItem {
	private final String target;
	private final String label;

	public ActionItem(@NotNull String target, @NotNull String label) {
		this.target = target;
		this.label = label;
	}

	@NotNull
	public String getTarget() {
		return target;
	}

	@NotNull
	public String getLabel() {
		return label;
	}
}
