package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Where a running task reports: the command log its git commands write to, and errors shown to
 * the user.
 */
public interface TaskOutput {

	@NotNull
	CommandLog getSession();

	void showError(@NotNull String message);
}
