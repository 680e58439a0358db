/*
 * Base dialog for a log view. It builds a LogController for the request and leaves what to load to
 * the subclass's loadContent. When shown, it starts an unforced background refresh. createContent
 * builds the controller's panel, puts the root button into the tab's button bar, applies the bar,
 * and registers a TabRefreshListener so table selection changes reach onRefresh and then
 * updateState.
 */
package norterex;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public abstract class LogTab extends BaseDialog {
    private final LogController controller;
    private final ButtonConsumer buttonBar = ButtonConsumer.create();

    protected abstract void loadContent(LogController controller) throws LicenseException;

    protected LogTab(
            @NotNull LogRequest request,
            @NotNull String injectionId,
            @NotNull String title,
            Image image,
            SelectionStore refListHandler,
            @NotNull LogServices services,
            @NotNull ProgressMonitor progress
    ) {
        super(
                268437616,
                injectionId,
                title,
                image,
                progress
        );
        // ConditionalShellProvider receives this dialog as the shell source that the controller's
        // loads run against.
        controller = new LogController(
                request,
                services,
                refListHandler,
                new ConditionalShellProvider(this),
                progress
        );
    }

    @Override
    protected final void load() throws LicenseException {
        // Subclasses decide what to load, given the controller.
        loadContent(controller);
    }

    /**
     * Reloads the log in the background when shown.
     */
    @Override
    protected final void onShow() {
        super.onShow();
        controller.refresh();
    }

    @Override
    protected void onResize(int wasResizeWidth) {
        super.onResize(wasResizeWidth);
        controller.close();
    }

    /**
     * Gets the log controller of this tab.
     *
     * @return the log controller
     */
    protected final LogController getLogController() {
        return controller;
    }

    protected Control createContent(Composite parent) {
        Control control = controller.createControl(parent);
        // Must follow createControl, which creates the root button that the bar receives.
        controller.addToolBar(getButtonBar());
        getButtonBar().apply();
        controller.getTable().addSelectionListener(new TabRefreshListener(this));
        return control;
    }

    /**
     * Called when the log table notifies a change.
     */
    protected void onRefresh() {
        updateState();
    }

    /**
     * Gives the buttons the tab places beside the log their mnemonics.
     */
    protected final ButtonConsumer getButtonBar() {
        return buttonBar;
    }

    /**
     * Unlike createContent, this adds the root button to a bar the caller supplies, not to this
     * tab's own bar.
     */
    protected void addToolBar(ButtonConsumer addable) {
        controller.addToolBar(addable);
    }
}
