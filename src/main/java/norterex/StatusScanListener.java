package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Receives what a StatusScanner finds: each directory with the depth it is scanned to, and each
 * file. It is asked before each directory whether to stop there, and polled for cancellation.
 */
public interface StatusScanListener extends Cancellable, PathInterrupt {
	void directoryScanned(@NotNull DirectoryStatus status, @NotNull Depth depth);

	void fileScanned(@NotNull ScannedFileStatus status);
}
