package norterex;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Produces the launcher script content for createLauncherScript.
 */
public interface ScriptWriter {
	/**
	 * Writes the script to the given file
	 * 
	 * @param file
	 *            the script file
	 * @throws IOException
	 *             if not possible
	 */
	void writeScript(@NotNull File file) throws IOException;
}
