/*
 * Holds the project tree, the registered listeners and the most recently used project, and
 * persists the tree and that project through state readers and writers. The tree is created on
 * first use and given a root node then and after reading state, and that root is where new
 * projects go by default. Adding or removing a project calls onChanged on every listener in
 * registration order, while onProjectAdded goes out only through notifyProjectAdded. The last
 * recent project is dropped whenever it is no longer among the tree's projects.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

public abstract class ProjectManager implements ProjectContainer
{

	/**
	 * Raw list of ProjectListener; a listener added twice is called twice, and removeListener
	 * drops only one of its entries.
	 */
	private final List listeners = new ArrayList();

	private ProjectTree tree;

	private Project lastRecentProject;

	protected ProjectManager() {
	}

	/**
	 * Lazily creates the tree and gives it a root on the first call, so callers that reach the
	 * tree through getTree find a root.
	 */
	public ProjectTree getTree() {
		if(this.tree == null) {
			this.tree = ProjectTree.create();
			ensureTreeRoot();
		}
		final ProjectTree tree = this.tree;
		if(tree == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return tree;
	}

	public Project getLastRecentProject() {
		clearMissingLastRecent();
		return lastRecentProject;
	}

	public void setLastRecentProject(final Project project) {
		this.lastRecentProject = project;
	}

	public List getProjects() {
		final List projects = new ArrayList();
		for(Object project_ : getTree().getProjects()) {
			final Project project = (Project)project_;
			projects.add(project);
		}

		return projects;
	}

	public void notifyProjectAdded(final Project project) {
		if(project == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		for(Object listener_ : listeners) {
			final ProjectListener listener = (ProjectListener)listener_;
			listener.onProjectAdded(project);
		}
	}

	public void notifyChanged() {
		for(Object listener_ : listeners) {
			final ProjectListener listener = (ProjectListener)listener_;
			listener.onChanged();
		}
	}

	public void addListener(final ProjectListener listener) {
		listeners.add(listener);
	}

	public void removeListener(final ProjectListener listener) {
		listeners.remove(listener);
	}

	public final void addProject(final Project project) {
		addProjectTo(project, (ProjectSink)Assertions.notNull(getTree().getRoot()));
	}

	/**
	 * If ProjectSinkValidator rejects the requested sink, the project goes into the tree root
	 * instead; either way listeners get onChanged, not onProjectAdded.
	 */
	public void addProjectTo(final Project project, ProjectSink targetSink) {
		if(project == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if(targetSink == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}

		// fall back to the tree root if the sink is not accepted
		final ProjectSinkValidator sinkValidator = new ProjectSinkValidator(this);
		if(!sinkValidator.isValid(targetSink)) {
			targetSink = (ProjectSink)Assertions.notNull(getTree().getRoot());
		}

		targetSink.add(project);
		notifyChanged();
	}

	/**
	 * Listeners hear only about an actual removal; false means the tree did not remove the
	 * project.
	 */
	public boolean removeProject(final Project project) {
		final boolean removed = getTree().remove(project);
		if(removed) {
			notifyChanged();
		}
		return removed;
	}

	public boolean hasProjectNamed(final String otherName) {
		for(Object project_ : getProjects()) {
			final Project project = (Project)project_;
			if(ObjectUtils.areEqual((Object)project.getName(), (Object)otherName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Tries the plain name first, then appends counters from 2 upward: with "Repo" and "Repo (2)"
	 * taken, the result is "Repo (3)".
	 */
	public String makeUniqueName(final String name) {
		String uniqueName = name;
		int count = 2;
		while(hasProjectNamed(uniqueName)) {
			uniqueName = name + " (" + count + ')';
			count++;
		}

		return uniqueName;
	}

	/**
	 * Called from the getter and before writing, so a project that has left the tree is never
	 * returned or written as the last used one.
	 */
	private void clearMissingLastRecent() {
		if(!getProjects().contains(lastRecentProject)) {
			lastRecentProject = null;
		}
	}

	private void ensureTreeRoot() {
		if(tree.getRoot() == null) {
			// Inserting at the current child count appends the new root after any existing
			// top-level children.
			tree.insert(ProjectRoot.create(), tree.getChildren().size());
		}
	}

	public void writeState(final StateWriter writer) throws StateException {
		if(writer == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		clearMissingLastRecent();
		writer.writeChild("tree", tree);
		writer.writeReference("lastRecentlyUsedProject", lastRecentProject);
	}

	public void readState(final StateReader reader) throws StateException {
		if(reader == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// getTree() supplies the existing tree, creating it if needed, as the reader's second
		// argument, and ensureTreeRoot afterwards adds a root if the tree read back lacks one.
		tree = (ProjectTree)reader.readChild("tree", getTree());
		lastRecentProject = (Project)reader.readReference("lastRecentlyUsedProject", lastRecentProject);
		ensureTreeRoot();
	}
}
