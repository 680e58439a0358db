package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Action that reveals the path of the bound item. Readiness depends on the item source or, failing
 * that, the item ref.
 */
public final class ChangeTask extends ActionBase<BindableValue> {
    private final FinderRevealer task;

    public ChangeTask(@NotNull BindableValue itemValue, DetailsSettings details, ProgressMonitor commitNode) {
        super(itemValue);
        if (itemValue == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.task = new FinderRevealHandler(this, details, commitNode);

            // Registered only after task is assigned.
            itemValue.addListener(this);
        }
    }

    @Override
    protected boolean isApplicable(@NotNull BindableValue itemRef) {
        if (itemRef == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            if (!super.isApplicable(itemRef)) {
                return false;
            } else {
                // The item source takes precedence when present. An unavailable ref means not
                // ready.
                ItemSource itemValue = itemRef.getItemSource();
                if (itemValue.isPresent()) {
                    return itemValue.getValue();
                } else {
                    ItemRef itemRef3 = itemRef.getItemRef();
                    return itemRef3.isAvailable() ? itemRef3.getFlag() : false;
                }
            }
        }
    }

    @Override
    protected void execute(@NotNull BindableValue itemRef) {
        if (itemRef == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // selectResult uses the same precedence as isReady, so the item acted on is the one
            // that made the action ready.
            ItemValue itemValue = this.selectResult(itemRef);

            assert itemValue != null;

            this.task.reveal(itemValue.getItem(false).getPath());
        }
    }

    private ItemValue selectResult(BindableValue itemRef) {
        ItemSource itemValue = itemRef.getItemSource();
        if (itemValue.isPresent()) {
            return itemValue.getItem();
        } else {
            ItemRef itemRef3 = itemRef.getItemRef();
            // Relies on isReady having checked availability, and fails otherwise.
            Assertions.require(itemRef3.isAvailable());
            return itemRef3.getItem();
        }
    }

}
