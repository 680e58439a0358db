package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Creates the session that Mercurial commands run in.
 */
public interface HgSessionSource {

  @NotNull
  HgSettings createSession(@NotNull ProgressMonitor monitor);
}
