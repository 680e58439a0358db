package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The text of a revision log entry: revision, location, path and message.
 */
public final class RevisionLogFormat {

	public static final RevisionLogFormat DEFAULT = new RevisionLogFormat();

	private RevisionLogFormat() {
	}

	@NotNull
	public String format(@NotNull String path, @NotNull RevisionKey key) {
		return "r" + key.getRevision() + " " + key.getLocation() + (path.length() > 0 ? " " + path : "") + ": " + key.getMessage();
	}
}
