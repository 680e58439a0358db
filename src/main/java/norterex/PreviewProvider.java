package norterex;

import java.io.IOException;

/**
 * Loads the compare preview of one path.
 */
public interface PreviewProvider {

	FilePath getDescriptor();

	/**
	 * Returns the previewer, or <code>null</code> if no contents could be loaded.
	 */
	Previewer load(CancelCheck cancelCheck) throws IOException, PreviewException;
}
