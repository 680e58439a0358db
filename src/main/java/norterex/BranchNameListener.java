package norterex;

/**
 * Watches branch name edits and can veto a name by throwing.
 */
public interface BranchNameListener {

	public void nameChanged(String name);


	/**
	 * Throws if the given branch name cannot be used.
	 */
	public void validateBranch(BranchName branch) throws LicenseException;
}
