package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Refreshes what git keeps about the given paths of a repository after they were changed outside
 * of git, such as a newly cloned submodule.
 */
public interface RefreshSpec {

	void refresh(@NotNull List paths, boolean recursive, boolean force, @NotNull CommandLog log,
			@NotNull ProgressReporter progress) throws BaseAppException;
}
