package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The repositories of a Mercurial project as a tree: below the root, one node per root directory
 * of the project. Its listener keeps the project's root paths in step with the root's children,
 * so repositories added to or removed from the tree are stored with the project.
 */
final class HgRepositoryTree implements RepositoryTree {

	private static final LabelProvider LABELS = new LabelProvider() {
		@NotNull
		public String getLabel(@NotNull Object obj) {
			return obj instanceof File ? ((File)obj).getName() : String.valueOf(obj);
		}
	};

	@NotNull
	private final HgProject project;
	@NotNull
	private final ValueNode root;
	@NotNull
	private final TreeListener listener = new TreeListener() {
		public void nodeInserted(TreeNode2 node, int index) {
			storeRootPaths(node);
		}

		public void nodeRemoved(TreeNode2 node) {
			storeRootPaths(node);
		}

		public void nodeUpdated(TreeNode2 node) {
		}
	};

	HgRepositoryTree(@NotNull HgProject project) {
		this.project = project;
		this.root = new ValueNode(project, LABELS);
		for (Iterator it = project.getRootPaths().getPaths().iterator(); it.hasNext(); ) {
			root.addChild(new ValueNode(it.next(), LABELS));
		}
	}

	@NotNull
	public TreeListener getTreeListener() {
		return listener;
	}

	@NotNull
	public Object getInput() {
		return root;
	}

	/**
	 * Only changes of the root's own children concern the root paths.
	 */
	private void storeRootPaths(TreeNode2 node) {
		if (node.getParent() != null && node.getParent() != root) {
			return;
		}
		List paths = new ArrayList();
		for (Iterator it = root.getChildren().iterator(); it.hasNext(); ) {
			Object value = ((ValueNode)it.next()).getValue();
			if (value instanceof File) {
				paths.add(value);
			}
		}
		project.setRootPaths(new PathList2(paths));
	}
}
