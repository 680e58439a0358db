package norterex;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Tells that the support period ends within the next weeks. It offers no action.
 */
final class SupportWillExpireNotification extends Notification {

	SupportWillExpireNotification(@NotNull MainLauncher launcher, @NotNull String kind, @NotNull String id, @NotNull String message, @NotNull Severity severity, boolean dismissable) {
		super(kind, id, message, severity, dismissable);
	}

	@Override
	public List describe(@NotNull StyledTextAppender out) {
		return Collections.emptyList();
	}

	@Override
	public void performAction(@NotNull String action) {
	}
}
