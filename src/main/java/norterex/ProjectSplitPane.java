/*
 * Describes the dock layout of a Git project window's panes to SplitLayoutComposite. createSpec
 * and createDefaultSpec build trees of the same shape: a group holding directories and files as
 * the root's first child, then changes, pendingCommits, selection and output. The default spec
 * differs in the files and changes numbers and in the flags of pendingCommits and output.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;

/**
 * The panes of a Git project window: the directories and files on the left, the changes, the
 * pushable commits and the selection beside them, and the output below.
 */
public final class ProjectSplitPane extends SplitLayoutComposite {
    public ProjectSplitPane(final Composite composite, final SplitLayoutHost host) {
        super(composite, host);
        // These checks run only after super has already received the arguments.
        if (composite == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (host == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
    }

    @Override
    protected DockLayout createSpec() {
        final DockLayout spec = DockLayouts.createRoot();
        final DockLayout group = new DockLayout();
        group.addItem("directories", 1, 1, true);
        group.addItem("files", 9, 2, true);
        spec.addChild(group);
        spec.addItem("changes", 4, 1, true);
        spec.addItem("pendingCommits", 2, 1, true);
        spec.addItem("selection", 1, 1, false);
        spec.addItem("output", 1, 0, true);
        return spec;
    }

    @Override
    protected DockLayout createDefaultSpec() {
        final DockLayout spec = DockLayouts.createRoot();
        final DockLayout group = new DockLayout();
        group.addItem("directories", 1, 1, true);
        // Here files has 0 where createSpec has 2.
        group.addItem("files", 9, 0, true);
        spec.addChild(group);
        // Here changes has 4 where createSpec has 1.
        spec.addItem("changes", 4, 4, true);
        spec.addItem("pendingCommits", 2, 1, false);
        spec.addItem("selection", 1, 1, false);
        spec.addItem("output", 1, 0, false);
        return spec;
    }
}
