/*
 * The two factories return subclasses that differ only in the collection that getBranches
 * supplies. Every lookup goes through containsBranch, which compares a name with each entry's
 * owner. validateBranch turns a match into a LicenseException, and isSelectable reports a match as
 * true.
 */
package norterex;

import java.util.Collection;
import java.util.List;

/**
 * Validates branch names against a list of existing branches.
 */
public abstract class BranchNameValidator2 implements RevisionFilter, BranchNameListener {

	public static BranchNameListener forExisting(List branches, BranchName branch) {
		return new ExistingBranchValidator(branches, branch);
	}


	public static RevisionFilter forList(List branches) {
		return new ListBranchValidator(branches);
	}


	public void nameChanged(String name) {
		Diagnostics.debug("OK?");
	}


	/**
	 * Entries must be RepoEntry3 instances, because containsBranch casts each one.
	 */
	protected abstract Collection getBranches();


	private boolean isDuplicate(BranchName branch) {
		return containsBranch(branch);
	}


	public void validateBranch(BranchName branch) throws LicenseException {
		if (isDuplicate(branch)) {
			throw new LicenseException("A branch with this name already exists. Use a different name.");
		}
	}


	public void showMessage(String message) {
		Diagnostics.debug("OK?");
	}


	/**
	 * @return Whether an existing branch with the given name is part of the list.
	 */
	public boolean isSelectable(BranchName branch) {
		return containsBranch(branch);
	}


	private final boolean containsBranch(BranchName branch) {
		// Linear scan that returns false for an empty collection. The unchecked cast means an
		// element of any other type throws ClassCastException when it is reached.
		for (RepoEntry3 entry : (Collection<RepoEntry3>) getBranches()) {
			if (ObjectUtils.areEqual(branch, entry.getOwner())) {
				return true;
			}
		}
		return false;
	}
}
