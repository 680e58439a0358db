package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The paths a status scan is asked for, each with its depth, and likewise the paths and depths a
 * scan has covered. Entries keep the order they were added in.
 */
public final class PathDepthSet {
	private final Set<PathDepth> entries = new LinkedHashSet<PathDepth>();

	@NotNull
	public static PathDepthSet of(@NotNull PathDepth... entries) {
		final PathDepthSet result = new PathDepthSet();
		for (PathDepth entry : entries) {
			result.add(entry);
		}
		return result;
	}

	public void add(@NotNull PathDepth entry) {
		entries.add(entry);
	}

	/**
	 * Read-only view of the entries.
	 */
	@NotNull
	public Collection<PathDepth> getAll() {
		return Collections.unmodifiableSet(entries);
	}

	@Override
	public String toString() {
		return new ArrayList<PathDepth>(entries).toString();
	}
}
