package norterex;

/**
 * Branch reference keyed only by the branch text; sort, short and full names are all that same
 * text.
 */
class BranchRef implements BranchInfo {

	private final BranchName branch;

	public BranchRef(BranchName branch) {
		this.branch = branch;
	}

	public String getSortName() {
		return branch.getText();
	}

	public String getShortName() {
		return branch.getText();
	}

	public String getFullName() {
		return branch.getText();
	}

	public String getUrl() {
		return this.getShortName() + " (working directory)";
	}

	public String getRootName() {
		return "branch://" + branch.getText();
	}

	public String toString() {
		return this.getRootName();
	}

	/**
	 * Equal only to an instance of the exact same class holding an equal branch name.
	 */
	public boolean equals(Object o) {
		return o != null && o.getClass() == this.getClass() ? ObjectUtils.equal(branch, ((BranchRef) o).branch) : false;
	}

	/**
	 * A null branch makes hashCode throw.
	 */
	public int hashCode() {
		return branch.hashCode();
	}

	public BranchName getBranchRef() {
		return branch;
	}
}
