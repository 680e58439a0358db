package norterex;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tells Linux users on a Java older than 1.7 to update. It has no details and offers no action.
 */
final class LinuxJavaUpdateNotification extends Notification {

	LinuxJavaUpdateNotification(@NotNull MainLauncher launcher, @NotNull String kind, @Nullable String id, @NotNull String message, @NotNull Severity severity, boolean dismissable) {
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
