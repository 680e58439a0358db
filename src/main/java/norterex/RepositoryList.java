/*
 * Adds a filter to the project manager that returns, as a new list, the projects that are
 * instances of a given class.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RepositoryList extends ProjectManager {

	public List getRepositoriesOfType(@NotNull Class type) {
		List repositories  = getProjects();
		List outcome = new ArrayList();
		
		for (Iterator i = repositories.iterator(); i.hasNext();) {
			// Every project is cast to RepoEntry2 before the type check, so the project list must
			// hold only RepoEntry2 entries.
			RepoEntry2 repository = (RepoEntry2)i.next();

			if (type.isInstance(repository)) {
				outcome.add((RepoEntry2)repository);
			}
		}

		return outcome;
	}

}
