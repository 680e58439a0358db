package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The stored tree of projects. Its top-level nodes are project roots; the first one is the root
 * that new projects go to.
 */
public final class ProjectTree implements Persistable {

	private final List<ProjectRoot> children = new ArrayList<ProjectRoot>();

	@NotNull
	public static ProjectTree create() {
		return new ProjectTree();
	}

	/**
	 * The first top-level node, or null while the tree is empty.
	 */
	@Nullable
	public ProjectRoot getRoot() {
		return children.isEmpty() ? null : children.get(0);
	}

	@NotNull
	public List<ProjectRoot> getChildren() {
		return Collections.unmodifiableList(children);
	}

	public void insert(@NotNull ProjectRoot node, int index) {
		children.add(index, node);
	}

	/**
	 * The projects of all top-level nodes, in tree order.
	 */
	@NotNull
	public List<Project> getProjects() {
		final List<Project> projects = new ArrayList<Project>();
		for (ProjectRoot node : children) {
			projects.addAll(node.getProjects());
		}
		return projects;
	}

	/**
	 * True when a node held the project and removed it.
	 */
	public boolean remove(@NotNull Project project) {
		for (ProjectRoot node : children) {
			if (node.remove(project)) {
				return true;
			}
		}
		return false;
	}

	public void writeTo(@NotNull StateWriter writer) throws StateException {
		writer.writeList("children", children);
	}

	public void readFrom(@NotNull StateReader reader) throws StateException {
		children.clear();
		reader.readList("children", children);
	}
}
