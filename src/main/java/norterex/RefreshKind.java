package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * How much a change at a path asks to refresh: the file alone, the path itself, the path with its
 * direct children, or everything below it. The kinds are ordered from narrow to wide.
 */
public final class RefreshKind {
	public static final RefreshKind FILE = new RefreshKind("file", 0);
	public static final RefreshKind SINGLE = new RefreshKind("single", 1);
	public static final RefreshKind SHALLOW = new RefreshKind("shallow", 2);
	public static final RefreshKind RECURSIVE = new RefreshKind("recursive", 3);

	private final String name;
	private final int width;

	private RefreshKind(String name, int width) {
		this.name = name;
		this.width = width;
	}

	/**
	 * The wider of the two kinds.
	 */
	@NotNull
	public static RefreshKind combine(@NotNull RefreshKind first, @NotNull RefreshKind second) {
		return first.width >= second.width ? first : second;
	}

	/**
	 * Whether a change of this kind at changedPath covers path: the path itself always, its direct
	 * children for SHALLOW, and everything below for RECURSIVE.
	 */
	public boolean covers(@NotNull FilePath changedPath, @NotNull FilePath path) {
		if (changedPath.equals(path)) {
			return true;
		}
		if (this == RECURSIVE) {
			return changedPath.isPrefixOf(path);
		}
		return this == SHALLOW && changedPath.equals(path.getParent());
	}

	@Override
	public String toString() {
		return name;
	}
}
