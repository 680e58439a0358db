package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Hands a Git config source to the Subversion bridge of a repository.
 */
final class ConfigAdapter {
	@NotNull
	private final GitConfigSource source;

	ConfigAdapter(@NotNull GitConfigSource source) {
		this.source = source;
	}

	@NotNull
	public GitConfigSource getSource() {
		return source;
	}
}
