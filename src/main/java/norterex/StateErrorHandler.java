package norterex;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reports a settings file that could not be loaded. A file that cannot be read back is logged and
 * added to the files the caller reports as corrupt; a missing file is only logged, since the
 * settings then simply start with their defaults.
 */
public final class StateErrorHandler {

	private StateErrorHandler() {
	}

	public static void report(@NotNull Exception e, @NotNull File file, @NotNull Log log, @NotNull Set problems) {
		final String message = "Could not load " + file.getAbsolutePath() + ": " + e.getMessage();
		log.error(message, e);
		problems.add(file);
	}

	public static void report(@NotNull FileNotFoundException e, @NotNull File file, @NotNull Log log) {
		log.info("File " + file.getAbsolutePath() + " not found (" + e.getMessage() + ")");
	}

	/**
	 * The object stored in the file; null where the file is missing or, reported as above, cannot
	 * be read back or holds another type.
	 */
	@Nullable
	public static <T> T load(@NotNull File file, @NotNull Class<T> type, @NotNull Set problems, @NotNull StateDescriptor descriptor, @NotNull Log log) {
		try {
			return type.cast(XmlState.read(XmlState.readDocument(file), descriptor, ReadContext.getDefault()));
		} catch (ClassCastException e) {
			report(e, file, log, problems);
		} catch (StateException e) {
			report(e, file, log, problems);
		} catch (XmlException e) {
			report(e, file, log, problems);
		} catch (FileNotFoundException e) {
			report(e, file, log);
		}
		return null;
	}
}
