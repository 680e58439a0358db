package norterex;

import org.eclipse.swt.widgets.Composite;

public final class ColumnSpecProvider extends SplitLayoutComposite {
    public ColumnSpecProvider(final Composite composite, final SplitLayoutHost host) {
        if (composite == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (host == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        super(composite, host);
    }

    @Override
    protected LayoutSpec createSpec() {
        final LayoutSpec spec = LayoutSpecFactory.create();
        final LayoutSpec group = new LayoutSpec();
        group.add("directories", 1, 1, true);
        group.add("files", 9, 2, true);
        spec.addGroup(group);
        spec.add("changes", 4, 1, true);
        spec.add("output", 1, 0, true);
        return spec;
    }

    @Override
    protected LayoutSpec createDefaultSpec() {
        final LayoutSpec spec = LayoutSpecFactory.create();
        final LayoutSpec group = new LayoutSpec();
        group.add("directories", 1, 1, true);
        group.add("files", 9, 0, true);
        spec.addGroup(group);
        spec.add("changes", 4, 4, true);
        spec.add("output", 1, 0, false);
        return spec;
    }
}
