package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A top-level node of the project tree and the projects it holds; the tree gets one when it has
 * none.
 */
public final class ProjectRoot implements Persistable, ProjectSink {

	private final List<Project> projects = new ArrayList<Project>();

	@NotNull
	public static ProjectRoot create() {
		return new ProjectRoot();
	}

	private ProjectRoot() {
	}

	@NotNull
	public List<Project> getProjects() {
		return Collections.unmodifiableList(projects);
	}

	public void add(@NotNull Project project) {
		projects.add(project);
	}

	/**
	 * True when this node held the project.
	 */
	public boolean remove(@NotNull Project project) {
		return projects.remove(project);
	}

	public void writeTo(@NotNull StateWriter writer) throws StateException {
		writer.writeList("projects", projects);
	}

	public void readFrom(@NotNull StateReader reader) throws StateException {
		projects.clear();
		reader.readList("projects", projects);
	}
}
