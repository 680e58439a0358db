package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A path of a work tree together with the depth its status is wanted or known for.
 */
public final class PathDepth {
	@NotNull
	private final FilePath path;
	@NotNull
	private final Depth depth;

	public PathDepth(@NotNull FilePath path, @NotNull Depth depth) {
		this.path = path;
		this.depth = depth;
	}

	@NotNull
	public FilePath getPath() {
		return path;
	}

	@NotNull
	public Depth getDepth() {
		return depth;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PathDepth)) {
			return false;
		}
		final PathDepth other = (PathDepth) o;
		return path.equals(other.path) && depth == other.depth;
	}

	@Override
	public int hashCode() {
		return path.hashCode() * 31 + depth.hashCode();
	}

	@Override
	public String toString() {
		return path + " (" + depth + ")";
	}
}
