package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A node of the project tree that projects can be added to.
 */
public interface ProjectSink {

	void add(@NotNull Project project);
}
