package norterex;

import java.io.File;

import org.jetbrains.annotations.Nullable;

/**
 * The directory last chosen as the new location of a relocated repository; offered first the next
 * time. Null while none was chosen.
 */
public final class RelocationDirectory implements FileHolder {
	@Nullable
	private File file;

	@Nullable
	public File getFile() {
		return file;
	}

	public void setFile(@Nullable File value) {
		this.file = value;
	}
}
