/*
 * Rejects invalid commit selections for cherry-pick and reverse merge by throwing LicenseException
 * with a message for the user.
 */
package norterex;

import java.util.List;

public final class MergeInputValidator {

	public static void checkCherryPick(List commits) throws LicenseException {
		if (commits.isEmpty()) {
			throw new LicenseException(
				"Select the commit to be cherry-pick-merged into the Working Tree.");
		}
		// A single merge commit passes. With two or more commits, one commit with more than one
		// getStashes entry rejects the whole selection.
		if (commits.size() > 1 && hasMultipleMerges(commits)) {
			throw new LicenseException(
				"It's only possible to either cherry-pick one merge commit" +
				" or multiple simple commits." +
				" To cherry-pick-merge multiple merge commits, use this command multiple times.");
		}
	}

	public static void checkReverseMerge(List commits) throws LicenseException {
		if (commits.isEmpty()) {
			throw new LicenseException(
				"Select the commit to be reverse-merged into the Working Tree.");
		}
		if (commits.size() > 1) {
			throw new LicenseException(
				"It's only possible to reverse-merge one commit at one time.");
		}
	}

	/**
	 * Returns true on the first commit with more than one entry.
	 */
	private static boolean hasMultipleMerges(Iterable commits) {
		for (RefView commit : (Iterable<RefView>) commits) {
			if (commit.getStashes().size() > 1) {
				return true;
			}
		}
		return false;
	}
}
