package norterex;

import lombok.SneakyThrows;
import org.eclipse.jgit.api.Git;
import org.jetbrains.annotations.NotNull;

/**
 * The working tree state of a repository node, read when asked for.
 */
public final class NodeStatus {
	@NotNull
	private final GitRepository repository;

	NodeStatus(@NotNull GitRepository repository) {
		this.repository = repository;
	}

	/**
	 * Whether the index or the working tree differ from HEAD, untracked files included.
	 */
	@SneakyThrows
	public boolean isDirty() {
		return !new Git(repository.getLocalRepository().getRepository()).status().call().isClean();
	}
}
