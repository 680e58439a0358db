/*
 * Runs CherryPickOrMergeTask through TaskLauncher to collect changes that would be lost, then
 * reads the result the task left behind. If there are any, it asks the user whether to continue. A
 * null return means there was nothing to report, which also covers a failed task that left its
 * result slot empty; otherwise the method returns the confirmation's answer.
 */
package norterex;

import java.util.Set;

public class MergePropertyLossChecker {

	public static Boolean checkPropertyLoss(
			RepositoryPath repository, Label2 sourceId,
			boolean cherryPick, RepositoryFilter filter,
			DetailsSettings settings, ProgressMonitor progressMonitor) {
		// The third parameter is a primitive boolean, so the checks skip argument index 2.
		if (repository == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (sourceId == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (filter == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		if (settings == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		if (progressMonitor == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}
		// Shared with the task, which fills slot 0; the slot stays null if the task fails.
		final FileChanges[] resultHolder = new FileChanges[1];

		UnconditionalShellProvider shellSource =
			new UnconditionalShellProvider(progressMonitor);
		Logs command =
			new CherryPickOrMergeTask(
				shellSource, filter, repository, cherryPick, resultHolder,
				sourceId);
		TaskLauncher.run(
			command, settings, "Checking merge sources", false, shellSource,
			progressMonitor);

		final FileChanges result = resultHolder[0];
		if (result == null || result.isEmpty()) {
			return null;
		}
		StringBuilder message = new StringBuilder();
		
		message.append("At least one SVN revision could not been completely converted to a corresponding Git commit while fetching.");
		message.append(" When ");
		message.append(cherryPick ? "cherry-picking" : "merging");
		message.append(" now with NorteRex, the resulting commit also won't contain these changes.");
		message.append(" So it's recommended to use a standard SVN client (e.g. SmartSVN) to perform this operation.");

		appendLostProperties(result, message);
		String dialogTitle = cherryPick ? "Cherry-Pick" : "Merge";
		return ErrorReporter.confirm(
			dialogTitle,
			"The " + (cherryPick ? "cherry-pick" : "merge")
					+ " will lose certain property changes, do you want to proceed?",
			message.toString(), dialogTitle, true, progressMonitor);
	}

	public static void appendLostProperties(
			FileChanges result, StringBuilder message) {
		// At most ten path/property lines are written, and the ellipsis is added only when an
		// eleventh pair exists. Three files with five properties each give ten lines plus "...",
		// while exactly ten pairs give no ellipsis.
		int lines = 0;
		message.append("\n\nFollowing files/properties will be lost:\n");
		paths:
		for (String filePath : (Set<String>) result.getPaths()) {
			for (String property : (Set<String>) result.getChanges(filePath).keySet()) {
				if (lines == 10) {
					message.append("\n...");
					break paths;
				}
				message.append("\n");
				message.append(filePath);
				message.append(": ");
				message.append(property);
				lines++;
			}
		}
	}
}
