/*
 * Gives the base validator's name lookups the list it was given, held by reference.
 */
package norterex;

import java.util.Collection;
import java.util.List;

final class ListBranchValidator extends BranchNameValidator2 {

	ListBranchValidator(List branches) {
		this.branches = branches;
	}


	@Override
	protected Collection getBranches() {
		return branches;
	}


	private final List branches;
}
