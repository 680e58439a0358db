/*
 * Get and set access to one optional file, where null is allowed for both.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.Nullable;

public interface FileHolder {
	@Nullable
	public File getFile();
	
	public void setFile(@Nullable File value);
	
}
