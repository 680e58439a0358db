/*
 * Turns each viewer selection change into a node list through ObjectTree.toNodeList and hands that
 * list to the non-null NodesConsumer given at construction.
 */
package norterex;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.jetbrains.annotations.NotNull;

class SelectionForwarder implements ISelectionChangedListener {
    private final NodesConsumer target;

    SelectionForwarder(@NotNull NodesConsumer target) {
        this.target = target;
    }

    public void selectionChanged(SelectionChangedEvent arg0) {
        this.target.accept(ObjectTree.toNodeList(arg0.getSelection()));
    }
}
