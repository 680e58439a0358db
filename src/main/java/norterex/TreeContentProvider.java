/*
 * Feeds a JFace tree viewer directly from the TreeNode2 model. Children, parent and the
 * has-children test all delegate to the node, and dispose and inputChanged do nothing.
 */
package norterex;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

final class TreeContentProvider implements ITreeContentProvider {
	final ObjectTree owner;

	TreeContentProvider(ObjectTree objectTree) {
		this.owner = objectTree;
	}

	/**
	 * Null input shows nothing, and an ElementWrapper shows its node as the single root. Any other
	 * input must be a TreeNode2, whose children become the roots.
	 */
	public Object[] getElements(Object inputElement) {
		if (inputElement == null) {
			return new Object[0];
		}
		if (inputElement instanceof ElementWrapper) {
			return new Object[] { ((ElementWrapper) inputElement).node };
		}
		return getChildren(inputElement);
	}

	public Object[] getChildren(Object parentElement) {
		return ((TreeNode2) parentElement).getChildren().toArray();
	}

	public Object getParent(Object element) {
		return ((TreeNode2) element).getParent();
	}

	public boolean hasChildren(Object element) {
		return ((TreeNode2) element).hasChildren();
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

}
