package norterex;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The statuses of some paths, found by one status scan.
 */
public final class StatusFactory {
	@NotNull
	private final Map<FilePath, PathStatus> statuses;

	private StatusFactory(@NotNull Map<FilePath, PathStatus> statuses) {
		this.statuses = statuses;
	}

	/**
	 * Scans the given paths (each with the files directly below it) with the scanner.
	 */
	@NotNull
	public static StatusFactory create(@NotNull StatusScanner scanner, @NotNull Collection<FilePath> paths) {
		final Map<FilePath, PathStatus> statuses = new HashMap<FilePath, PathStatus>();
		PathDepthSet request = new PathDepthSet();
		for (FilePath path : paths) {
			request.add(new PathDepth(path, Depth.FILES));
		}
		scanner.scan(request, new StatusScanListener() {
			public void directoryScanned(@NotNull DirectoryStatus status, @NotNull Depth depth) {
			}

			public void fileScanned(@NotNull ScannedFileStatus status) {
				statuses.put(status.getPath(), new PathStatus(status.getPath(), status.getState().getState()));
			}

			public boolean shouldInterrupt(@NotNull FilePath path) {
				return false;
			}

			public boolean isCancelled() {
				return false;
			}
		});
		return new StatusFactory(statuses);
	}

	/**
	 * Null when the scan found no file at the path.
	 */
	@Nullable
	public PathStatus getStatus(@NotNull FilePath path) {
		return statuses.get(path);
	}
}
