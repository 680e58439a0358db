/*
 * Colors the commit graph by reachability groups. For each marked commit in the GraphContext,
 * setGroups collects the layouts of all graph nodes that commit reaches. paintRow and getNodeColor
 * then color cells and nodes by the index of the first group that holds a node. create registers
 * two listeners so the groups are rebuilt on context updates and on selection changes. init must
 * run with a device before painting, to fill the palette and the two system colors.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;

public final class GroupColorRenderer extends GraphSettings {
    private final GraphContext context;
    private final CommitGraphCache policy;
    /**
     * Holds one Set of CommitLayout per marked commit, in the same order as the list given to
     * setGroups, so a list index is the group index.
     */
    private final List groups = new ArrayList();
    /**
     * Colors built from GraphPalette's keys in init. Group i uses entry i modulo the palette size,
     * so with 5 colors group 7 gets entry 2.
     */
    private final List palette = new ArrayList();
    private Color highlightColor;
    private Color defaultColor;

    /**
     * The constructor is private, so this factory is the way in. It registers the RefreshListener
     * and ListRefreshListener, which both call setGroups with the context's marked commits.
     */
    public static GroupColorRenderer create(GraphContext context, CommitGraphCache policy) {
        GroupColorRenderer renderer = new GroupColorRenderer(context, policy);
        context.addUpdateCallback(new RefreshListener(renderer, context));
        context.addSelectionListener(new ListRefreshListener(renderer, context));
        return renderer;
    }

    private GroupColorRenderer(GraphContext context, CommitGraphCache policy) {
        super(new GraphColors());
        this.context = context;
        this.policy = policy;
    }

    @Override
    public void init(Device device) {
        if (device == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            super.init(device);
            this.defaultColor = device.getSystemColor(15);
            this.highlightColor = device.getSystemColor(24);
            Iterator keyIt = GraphPalette.getColorKeys().iterator();

            while(keyIt.hasNext()) {
                ColorKey descriptor = (ColorKey)keyIt.next();
                this.palette.add(descriptor.createColor(device));
            }

        }
    }

    @Override
    public void paintRow(GraphRow row, List parentRows, boolean first, boolean isSelected, PathStyle cell) {
        super.paintRow(row, parentRows, first, isSelected, cell);
        cell.setColor(this.defaultColor);
        cell.setSelected(false);
        CommitLayout rowNode = row.getNode();
        // Null when the row's node is in no group, which leaves the cell in its default,
        // unselected state.
        Integer childIndex = this.groupIndex(rowNode);
        if (childIndex != null) {
            Iterator parentIt = parentRows.iterator();

            while(true) {
                while(parentIt.hasNext()) {
                    CommitLayout parentNode = (CommitLayout)parentIt.next();
                    Integer parentIndex = this.groupIndex(parentNode);
                    if (parentIndex != null) {
                        List<CommitLayout> childParents = parentNode.getParents();
                        // a merge takes the row's group only if all of its parents are grouped
                        if (childParents.size() > 1) {
                            // Example: a parent with parents A and B, both grouped, takes the
                            // row's own group index; if B is ungrouped, the parent keeps its own
                            // index.
                            boolean foundAll = true;
                            Iterator childIt = childParents.iterator();

                            while(childIt.hasNext()) {
                                CommitLayout childParent = (CommitLayout)childIt.next();
                                if (this.groupIndex(childParent) == null) {
                                    foundAll = false;
                                    break;
                                }
                            }

                            if (foundAll) {
                                parentIndex = childIndex;
                            }
                        }

                        // Example: with a palette of 4 colors and index 6, the cell gets entry 2.
                        // An empty palette would make this modulo throw ArithmeticException.
                        cell.setColor((Color)this.palette.get(parentIndex % this.palette.size()));
                        cell.setSelected(true);
                        break;
                    }
                }

                return;
            }
        }
    }

    @Override
    public Color getNodeColor(CommitLayout commit) {
        if (commit == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // A node in any group gets the highlight color, every other node the default; before
            // init both are null and the check below throws.
            Color c = this.groupIndex(commit) != null ? this.highlightColor : this.defaultColor;
            if (c == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return c;
            }
        }
    }

    @Override
    public Color getSelectedColor(CommitLayout commit, boolean forFill, boolean isSelected, boolean hasFocus) {
        if (commit == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // isSelected is passed on only when forFill is true, so outline colors are always
            // requested as unselected.
            Color c = super.getSelectedColor(commit, forFill, forFill && isSelected, hasFocus);
            if (c == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return c;
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    /**
     * Scans the groups in order and returns the index of the first set that contains the node, or
     * null. A node reached by several marked commits sits in several sets, and the lowest index
     * wins.
     */
    private Integer groupIndex(CommitLayout node) {
        Integer indexForThisNode = null;
        int N = this.groups.size();

        for(int groupIndex = 0; groupIndex < N; ++groupIndex) {
            Set group = (Set)this.groups.get(groupIndex);
            if (group.contains(node)) {
                indexForThisNode = groupIndex;
                break;
            }
        }

        return indexForThisNode;
    }

    /**
     * Rebuilds all groups from scratch. A null list leaves no groups, so every node then paints in
     * the default color. One empty set is added per list entry first, so each group index equals
     * the commit's position in the list, duplicates included.
     */
    void setGroups(List commits) {
        this.groups.clear();
        if (commits != null) {
            Iterator commitIt = commits.iterator();

            while(commitIt.hasNext()) {
                Object o = commitIt.next();
                this.groups.add(new HashSet());
            }

            // One reachability index is built over the distinct marked commits. Each graph node is
            // then tested against every marked commit, so the work grows with nodes times marked
            // commits.
            ReachabilityIndex searches = ReachabilityIndex.create(new HashSet(commits), this.policy, true);
            List<GraphNodeInfo> allNodes = this.context.getNodes();

            for (GraphNodeInfo node : allNodes) {
                int N = commits.size();

                for(int groupIndex = 0; groupIndex < N; ++groupIndex) {
                    // A node joins group i when commit i reaches the node's commit. The node's
                    // layout is stored, because paintRow and getNodeColor look layouts up.
                    if (searches.reaches((Label2)commits.get(groupIndex), node.getCommitNode().getCommit())) {
                        ((Set)this.groups.get(groupIndex)).add(node.getLayout());
                    }
                }
            }

        }
    }
}
