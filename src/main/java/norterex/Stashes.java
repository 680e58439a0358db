package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.revwalk.RevCommit;
import org.jetbrains.annotations.NotNull;

/**
 * Reads the stashes of a repository from the reflog of refs/stash.
 */
public final class Stashes {

	private Stashes() {
	}

	/**
	 * The stashes, newest first, each named like git names it: stash@{0}, stash@{1}, ... Without
	 * stashes the list is empty.
	 */
	@NotNull
	public static List getStashes(@NotNull LocalRepository repository) throws BaseAppException {
		final List stashes = new ArrayList();
		try {
			int index = 0;
			for (RevCommit commit : new Git(repository.getRepository()).stashList().call()) {
				stashes.add(new NamedCommit(repository.toCommitInfo(commit), "stash@{" + index + "}"));
				index++;
			}
		} catch (GitAPIException e) {
			throw new BaseAppException(e);
		}
		return stashes;
	}
}
