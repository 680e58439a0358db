package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The paths a status scan is asked for, each with its depth, answering which depth a path is
 * requested at and which directories lead to requested paths. Paths are compared with or without
 * regard to case, as the work tree does.
 */
final class DepthTree {
	@NotNull
	private final List<PathDepth> requests = new ArrayList<PathDepth>();
	@NotNull
	private final List<FilePath> keys = new ArrayList<FilePath>();
	@NotNull
	private final PathCase pathCase;

	public DepthTree(@NotNull Collection<PathDepth> requests, @NotNull PathCase pathCase) {
		this.pathCase = pathCase;
		for (PathDepth request : requests) {
			this.requests.add(request);
			this.keys.add(toKey(request.getPath()));
		}
	}

	/**
	 * The depth the path itself is requested at, the deepest one if it is requested more than once,
	 * or null. With inherited, a request of INFINITY for an ancestor counts for the path too.
	 */
	@Nullable
	public Depth getDepth(@NotNull FilePath path, boolean inherited) {
		final FilePath key = toKey(path);
		Depth result = null;
		for (int i = 0; i < requests.size(); i++) {
			final FilePath requestKey = keys.get(i);
			final Depth depth = requests.get(i).getDepth();
			final boolean matches = requestKey.equals(key) ||
					inherited && depth == Depth.INFINITY && requestKey.isPrefixOf(key);
			if (matches && (result == null || Depth.isAtLeast(depth, result))) {
				result = depth;
			}
		}
		return result;
	}

	/**
	 * Whether the path is requested itself or lies on the way to a requested path below it.
	 */
	public boolean isRequested(@NotNull FilePath path) {
		final FilePath key = toKey(path);
		for (FilePath requestKey : keys) {
			if (key.isPrefixOf(requestKey)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The direct children of the directory that are requested or lead to requested paths below them.
	 */
	@NotNull
	public Set<FilePath> getChildren(@NotNull FilePath directory) {
		final FilePath key = toKey(directory);
		final Set<FilePath> keysSeen = new HashSet<FilePath>();
		final Set<FilePath> result = new LinkedHashSet<FilePath>();
		for (int i = 0; i < requests.size(); i++) {
			final FilePath requestKey = keys.get(i);
			if (requestKey.equals(key) || !key.isPrefixOf(requestKey)) {
				continue;
			}
			// The name is taken from the request as given; only when it differs in case from the
			// directory is it taken from the compared form.
			final FilePath relative = requests.get(i).getPath().relativeTo(directory);
			final FilePath child = FilePath.resolve(directory,
					(relative != null ? relative : requestKey.relativeTo(key)).getFirstSegment());
			if (keysSeen.add(toKey(child))) {
				result.add(child);
			}
		}
		return result;
	}

	/**
	 * The requests for the given paths and below them. With inherited, a path below a request of
	 * INFINITY is reported with that depth too.
	 */
	@NotNull
	public Set<PathDepth> collect(@NotNull Collection<FilePath> paths, boolean inherited) {
		final Set<PathDepth> result = new LinkedHashSet<PathDepth>();
		for (FilePath path : paths) {
			final FilePath key = toKey(path);
			for (int i = 0; i < requests.size(); i++) {
				if (key.isPrefixOf(keys.get(i))) {
					result.add(requests.get(i));
				}
			}
			if (inherited) {
				final Depth depth = getDepth(path, true);
				if (depth == Depth.INFINITY) {
					result.add(new PathDepth(path, depth));
				}
			}
		}
		return result;
	}

	@NotNull
	private FilePath toKey(@NotNull FilePath path) {
		if (pathCase != PathCase.IGNORE_CASE || path.isRoot()) {
			return path;
		}
		return FilePath.of(path.getPathString().toLowerCase(Locale.ENGLISH));
	}
}
