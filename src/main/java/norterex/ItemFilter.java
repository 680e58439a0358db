/*
 * Binds one ProjectWindow to repository checks. It can tell whether any window of the same parent
 * shell shows a given repository, whether this window shows it, and it can replace what this
 * window shows or detach the repository through the registry. Repository matching uses identity
 * (==), not equals. The registry and the repository list are taken from the services once, at
 * construction.
 */
package norterex;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * Answers questions about one project window and the windows beside it.
 */
public final class ItemFilter implements ProjectPredicate<RepoEntry2> {

	private final RepositoryRegistry registry;

	private final RepositoryList repositories;

	private final ProjectWindow node;

	public ItemFilter(@NotNull ProjectWindow node, @NotNull ApplicationServices services) {
		if (node == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (services == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}

		this.node = node;

		// The registry comes from getLogger and the repository list from getSettings.
		this.registry = services.getLogger();
		this.repositories = services.getSettings();
	}

	public boolean containsNode(@NotNull RepoEntry2 repository) {
		if (repository == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// Scans every top-level window of the parent shell, including this filter's own, so a
		// repository shown here also gives true.
		for (Iterator i = node.getParentShell().getWindows().iterator(); i.hasNext();) {
			TopLevelWindow child = (TopLevelWindow)i.next();

			// Windows that are not project windows are skipped.
			if (child instanceof ProjectWindow) {
				ProjectWindow tomcatNode = (ProjectWindow)child;

				// Identity comparison: an equal but distinct entry does not match.
				if (tomcatNode.getProject() == repository) {
					return true;
				}
			}
		}
		return false;
	}
	
	public boolean removeRepository(@NotNull RepoEntry2 repository) {
		if (repository == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// Returns whatever the registry reports for detaching the repository from this filter's
		// window.
		return registry.detachRepository(repository, node);
	}
	
	public boolean isNodeFor(@NotNull RepoEntry2 repository) {
		if (repository == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		return node.getProject() == repository;
	}
	
	/**
	 * Shows the repository in this filter's own window, in place of the one shown there.
	 */
	public void open(@NotNull RepoEntry2 repository) {
		if (repository == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		node.setProject(repository, true);
	}

	public RepositoryList getRepositories() {
		RepositoryList repositories = this.repositories;
		// The field is final and set once, so this throws only if getSettings returned null at
		// construction.
		if (repositories == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return repositories;
	}
}
