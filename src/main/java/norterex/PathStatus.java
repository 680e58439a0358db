package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The status of one path as a status scan found it: its change, and whether that change is
 * staged (index against HEAD) or local (working tree against the index).
 */
public final class PathStatus {
	@NotNull
	private final FilePath path;
	@NotNull
	private final FileState state;

	PathStatus(@NotNull FilePath path, @NotNull FileState state) {
		this.path = path;
		this.state = state;
	}

	@NotNull
	public FilePath getPath() {
		return path;
	}

	/**
	 * The change of the file; null for an ignored file.
	 */
	@Nullable
	public StatusInfo getStatusInfo() {
		final FileStatus code = toCode(state);
		if (code == null) {
			return null;
		}
		return new StatusInfo() {
			@NotNull
			public FileStatus getCode() {
				return code;
			}
		};
	}

	@NotNull
	public StageInfo getStageState() {
		switch (state) {
		case ADDED:
		case REMOVED:
		case REPLACED:
		case TYPE_CHANGED:
			return new StageInfo(StageState.STAGED);
		case MODIFIED:
		case MISSING:
		case UNVERSIONED:
			return new StageInfo(StageState.UNSTAGED);
		default:
			return new StageInfo(StageState.UNCHANGED);
		}
	}

	@Nullable
	private static FileStatus toCode(@NotNull FileState state) {
		switch (state) {
		case MODIFIED:
		case TYPE_CHANGED:
		case REPLACED:
			return FileStatus.MODIFIED;
		case ADDED:
			return FileStatus.ADDED;
		case REMOVED:
			return FileStatus.REMOVED;
		case MISSING:
			return FileStatus.MISSING;
		case UNVERSIONED:
			return FileStatus.UNTRACKED;
		case UNCHANGED:
			return FileStatus.UNCHANGED;
		default:
			return null;
		}
	}
}
