package norterex;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Makes one process the owner of a lock file. The lock is an operating system file lock, held
 * until the process ends, so a crashed process leaves no lock behind.
 */
public final class SingleInstance {

	/**
	 * The locks this process holds, by absolute lock file. They are never released; the
	 * operating system frees them when the process ends.
	 */
	private static final Map locks = new HashMap();

	private SingleInstance() {
	}

	/**
	 * Tries to lock the file, creating it if needed. Taking a lock this process already holds
	 * succeeds again.
	 *
	 * @param lockFile     the lock file
	 * @param deleteOnExit whether the file is deleted when the JVM exits
	 * @return true if this process holds the lock now, false if another one holds it or the file
	 * can't be locked
	 */
	public static synchronized boolean tryLock(@NotNull File lockFile, boolean deleteOnExit) {
		final File file = lockFile.getAbsoluteFile();
		if (locks.containsKey(file)) {
			return true;
		}
		final File dir = file.getParentFile();
		if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
			return false;
		}
		try {
			final RandomAccessFile access = new RandomAccessFile(file, "rw");
			FileLock lock;
			try {
				lock = access.getChannel().tryLock();
			} catch (OverlappingFileLockException e) {
				lock = null;
			} catch (IOException e) {
				access.close();
				throw e;
			}
			if (lock == null) {
				access.close();
				return false;
			}
			locks.put(file, lock);
			if (deleteOnExit) {
				file.deleteOnExit();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
