package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Queues repository commands to run one after another in the background.
 */
public interface ActionQueue {

	void submit(@NotNull CommandOperations command);

	/**
	 * The command runs shown under the label's title.
	 */
	void submit(@NotNull CommandOperations command, @NotNull JobLabel label);
}
