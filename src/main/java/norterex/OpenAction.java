/*
 * Action on the changes view that opens files. A focused item has its directory opened through the
 * configured external opener. Otherwise the selection is confirmed by count and queued as an
 * ItemBatch on the executor. The constructor registers the action with the model through
 * addAndRun.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class OpenAction extends ChangesAction<ChangesModel> {

    private ActionContext context;
    private OperationFactory itemAction;
    private final Services services;

    public OpenAction(@NotNull ChangesModel model, @NotNull ActionContext context, @NotNull Services services, @NotNull OperationFactory itemAction) {
        super(model, context);
        this.context = context;
        this.services = services;
        this.itemAction = itemAction;
        model.addAndRun(this);
    }

    /**
     * Once the base check passes, a multi-item selection is always applicable; a single focus
     * needs an openable item and a focus that matches the set holding MISSING.
     */
    protected boolean isApplicable(@NotNull ChangesModel m) {
        if (!super.isApplicable(m)) {
            return false;
        }
        if (m.getSelection().isMultiple()) {
            return true;
        }
        Focus focus = m.getFocus();
        FocusItem item = focus.getItem();
        return item != null && item.isOpenable()
            && focus.matches(Collections.singleton(FileStatusKind.MISSING));
    }

    protected void performAction(@NotNull ChangesModel m) {
        Services services = getServices();

        // A focused item takes precedence, so the batch path runs only when there is no focus
        // item.
        FocusItem item = m.getFocus().getItem();
        if (item != null) {
            openSingle(item, context, services.getProgressMonitor());
        }
        else {
            // The selection is copied into a new list, so the queued batch does not change with
            // later selections.
            ArrayList items = new ArrayList(m.getSelection().getItems());
            openItems(items, itemAction, context, services);
        }
    }

    private Services getServices() {
        return services;
    }

    private static void openSingle(FocusItem item, ActionContext context, ProgressMonitor progress) {
        ExternalOpener opener = context.getOpenPolicy().getExternalOpener();
        // Without a configured command an error is reported and nothing is opened.
        if (opener.getSettings().getCommand() == null) {
            ErrorReporter.report(
                OpenTexts.getTitle(),
                OpenTexts.getNotConfiguredMessage(),
                OpenTexts.getNotConfiguredDetails(),
                false,
                progress
            );
            return;
        }
        // Opens the directory of the source built with toSource(false), not the file itself.
        opener.open(item.toSource(false).getDirectory(), context.getOpenOptions(), progress);
    }

    /**
     * Shared with SmartOpenAction. The user confirms based on the item count, and a refusal
     * returns before any batch is queued.
     */
    public static void openItems(
        List items,
        final OperationFactory itemAction,
        ActionContext context,
        Services services) {

        int count = items.size();
        final ProgressMonitor progress = services.getProgressMonitor();

        if (!context.getOpenPolicy().confirmOpen(count, OpenTexts.getTitle(), OpenTexts.getTitle(), progress)) {
            return;
        }

        ItemBatch batch = new ItemBatch(items, itemAction);
        services.getExecutor().enqueue(batch);
    }
}
