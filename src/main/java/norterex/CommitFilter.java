/*
 * Wires a text filter field and a set of toggle items to a commit table. The constructor stores
 * the list source, persisted FilterState, message renderer and table. createControl must run next:
 * it builds the text widget and a FilterControl panel, which gets a FilterProviderAdapter to query
 * the source and a FilterMenuBuilder to list the toggle items. Only after that do layoutControls,
 * setFilterEnabled and commit work, because they use the widget or panel created there.
 * FilterToggleItem calls commit after changing a setting, which re-runs the current filter.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;

public class CommitFilter {

    final TextControl widgetFactory;
    final FilteredListProvider source;
    private final FilterState filterState;
    final CommitMessageRenderer messageView;
    private final ColumnTable viewHost;
    final List filterItems;
    private FilterPanel filterPanel;
    private Control filterWidget;

    /**
     * A null string never matches and is not passed to the pattern; a null pattern is rejected
     * instead.
     */
    public static boolean matches(String string, FilterPattern pattern) {
        if (pattern == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }

        return string != null && pattern.matches(string);
    }

    public CommitFilter(FilteredListProvider source, FilterState filterState, CommitMessageRenderer messageView,
                        ColumnTable viewHost) {

        if (source == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        if (filterState == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }

        if (messageView == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }

        if (viewHost == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        // Builds the text widget factory here; FilterControl reads it through the package-private
        // field.
        widgetFactory = TextControl.create();
        filterItems = new ArrayList();
        this.source = source;
        this.filterState = filterState;
        this.messageView = messageView;
        this.viewHost = viewHost;
    }

    public void addItem(FilterToggleItem item) {
        if (item == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        filterItems.add(item);
    }

    public void setFilterEnabled(boolean enabled) {
        // Needs createControl to have run first, since filterPanel is only assigned there.
        filterPanel.setEnabled(enabled);
    }

    public Control createControl(Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        // The adapters receive this filter so they can reach its source, renderer and item list
        // through the package-private fields.
        filterWidget = widgetFactory.createControl("Filter", 200, parent);
        FilterProviderAdapter providerAdapter = new FilterProviderAdapter(this);
        FilterMenuBuilder menuBuilder = new FilterMenuBuilder(this);
        filterPanel = new FilterControl(this, providerAdapter, menuBuilder, viewHost);
        // Loads the saved settings into the new panel right after construction.
        filterPanel.setSettings(filterState);
        return filterWidget;
    }

    /**
     * Arranges the filter widget and the given toolbar in the parent's grid; filterWidget must
     * already exist from createControl. The same parent is returned.
     */
    public Composite layoutControls(Composite parent, ToolBar filterToolbar) {
        GridBuilder gt = new GridBuilder(parent);
        gt.spacing();
        gt.columns();
        gt.spacing();
        gt.equalWidth();
        if (Platform.isCocoa()) { gt.expandHeight(); }
        gt.place(filterWidget, 0, 0, 1, 1, false, true, false, true);
        gt.place(filterToolbar, 0, 2, 1, 1, false, true, false, true);
        return parent;
    }

    /**
     * Re-runs filtering through the panel, which pushes the matching items back into the table.
     */
    public void commit() {
        filterPanel.refreshResults();
    }
}
