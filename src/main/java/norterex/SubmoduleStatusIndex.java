package norterex;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The submodules of a work tree for a status scan: the gitlinks of index and HEAD tree and the
 * paths .gitmodules declares. It gives the directory state of a submodule and the submodules
 * directly inside a directory.
 */
final class SubmoduleStatusIndex {
	@NotNull
	private final File workTree;
	@NotNull
	private final Set<FilePath> submodules;
	@NotNull
	private final PathCase pathCase;

	@NotNull
	public static SubmoduleStatusIndex create(@NotNull LocalRepository repository, @Nullable IndexState indexState,
	                                          @NotNull BaseTree tree, @NotNull DetailsSettings executor, @NotNull PathCase pathCase) {
		Set<FilePath> submodules = new LinkedHashSet<FilePath>();
		if (indexState != null) {
			submodules.addAll(indexState.getGitlinks());
		}
		submodules.addAll(tree.getSubmodulePaths());
		return new SubmoduleStatusIndex(repository.getWorkTree(), submodules, pathCase);
	}

	private SubmoduleStatusIndex(@NotNull File workTree, @NotNull Set<FilePath> submodules, @NotNull PathCase pathCase) {
		this.workTree = workTree;
		this.submodules = submodules;
		this.pathCase = pathCase;
	}

	public boolean isSubmodule(@NotNull FilePath path) {
		return find(path) != null;
	}

	/**
	 * The submodules directly inside the directory.
	 */
	@NotNull
	public Set<FilePath> getSubmodules(@NotNull FilePath directory) {
		Set<FilePath> result = new LinkedHashSet<FilePath>();
		for (FilePath submodule : submodules) {
			if (!submodule.isRoot() && same(submodule.getParent(), directory)) {
				result.add(submodule);
			}
		}
		return Collections.unmodifiableSet(result);
	}

	/**
	 * VERSIONED for a submodule whose directory exists, MISSING for one that does not; null for
	 * any other path.
	 */
	@Nullable
	public DirectoryState getState(@NotNull FilePath path) {
		FilePath submodule = find(path);
		if (submodule == null) {
			return null;
		}
		return new File(workTree, submodule.toOsPath()).isDirectory() ? DirectoryState.VERSIONED : DirectoryState.MISSING;
	}

	/**
	 * The innermost submodule holding the path (the path itself if it is one), or ROOT when the
	 * path belongs to the work tree itself.
	 */
	@NotNull
	public FilePath resolve(@NotNull FilePath path) {
		FilePath result = FilePath.ROOT;
		for (FilePath submodule : submodules) {
			if (isPrefix(submodule, path) && submodule.getPathString().length() > result.getPathString().length()) {
				result = submodule;
			}
		}
		return result;
	}

	@Nullable
	private FilePath find(@NotNull FilePath path) {
		for (FilePath submodule : submodules) {
			if (same(submodule, path)) {
				return submodule;
			}
		}
		return null;
	}

	private boolean same(@NotNull FilePath a, @NotNull FilePath b) {
		return pathCase == PathCase.IGNORE_CASE ? a.getPathString().equalsIgnoreCase(b.getPathString()) : a.equals(b);
	}

	private boolean isPrefix(@NotNull FilePath prefix, @NotNull FilePath path) {
		if (pathCase == PathCase.IGNORE_CASE) {
			return FilePath.of(prefix.getPathString().toLowerCase(Locale.ROOT)).isPrefixOf(FilePath.of(path.getPathString().toLowerCase(Locale.ROOT)));
		}
		return prefix.isPrefixOf(path);
	}
}
