/*
 * Supplies the list given at construction to the base validator's lookups. The list is stored, not
 * copied, so later changes to it are seen.
 */
package norterex;

import java.util.Collection;
import java.util.List;

final class ExistingBranchValidator extends BranchNameValidator2 {

	ExistingBranchValidator(List branches, BranchName branch) {
		this.branches = branches;
		this.branch = branch;
	}


	@Override
	protected Collection getBranches() {
		return branches;
	}


	private final List branches;
	private final BranchName branch;
}
