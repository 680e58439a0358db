package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Creates the hg executable for Mercurial commands, with prompts going to the given monitor.
 */
public interface HgExecutableFactory {

    HgExecutable createRepository(@Nullable ProgressMonitor progress);
}
