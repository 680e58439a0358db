/*
 * Wraps one Project as a leaf of the project tree and saves or restores it through the state
 * reader and writer. It reports no tree and no parent of its own, returning null for both, and its
 * name and text come from the wrapped project. A handle from createEmpty has no project until
 * readState fills it.
 */
package norterex;

public final class ProjectHandle implements TreeNode3
{
	private Project project;

	/**
	 * Builds a handle with no project; readState must run before getProject, which otherwise
	 * throws IllegalStateException.
	 */
	public static ProjectHandle createEmpty() {
		final ProjectHandle handle = new ProjectHandle();
		if(handle == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return handle;
	}

	public static ProjectHandle forProject(final Project project) {
		if(project == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		final ProjectHandle handle = new ProjectHandle(project);
		if(handle == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return handle;
	}

	private ProjectHandle() {
		// intentionally empty
	}

	private ProjectHandle(final Project project) {
		this.project = project;
	}

	public ProjectTree getTree() {
		return null;
	}

	public ProjectHandle asTreeNode() {
		return this;
	}

	public ProjectRoot getParentNode() {
		return null;
	}

	@Override
	public String toString() {
		return project.getName();
	}

	public Project getProject() {
		final Project project = this.project;
		if(project == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return project;
	}

	public String getName() {
		return project.getName();
	}

	public void writeState(final StateWriter writer) throws StateException {
		if(writer == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		writer.writeChild("project", project);
	}

	/**
	 * Reads the child under the same "project" key that writeState uses, with the current project
	 * as the second argument; a null result fails with StateException, so a read that returns
	 * normally leaves a project set.
	 */
	public void readState(final StateReader reader) throws StateException {
		if(reader == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		project = (Project)reader.readChild("project", project);
		if(project == null) {
			throw new StateException("no project defined");
		}
	}

}
