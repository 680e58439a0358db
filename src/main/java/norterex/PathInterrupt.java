package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Asked by the status scan before it works on a path; returning true stops the scan at that path.
 */
public interface PathInterrupt {

	boolean shouldInterrupt(@NotNull FilePath path);
}
