/*
 * Keeps the status bar's shared state (busy depth, progress message, tooltip and clone detail)
 * under the panel's own monitor. Each setter takes a snapshot of that state under the lock, then
 * hands it to a ProgressUpdateTask that runs on the SWT thread and chooses between busy text and
 * idle detail. A delayed refresher switches the label to the busy image, and a TooltipUpdater
 * timer applies tooltip text. dispose nulls the refresher, and later update tasks and refresh take
 * a null refresher as the cue to leave the widgets alone.
 */
package norterex;

import java.text.DateFormat;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * Status bar panel for clone progress. setBusy, setMessage and setCloneDetail post widget
 * changes to the SWT thread, so they can be called from any thread. createControl must run before
 * any setter touches the widgets.
 */
public final class CloneStatusPanel implements ProgressReporter {
    /**
     * Ordering keys: labelKey stores the title value, and progressKey is given to the binding
     * between the host list and the title label.
     */
    private static final Comparable labelKey = new OrderKey(1);
    private static final Comparable progressKey = new OrderKey(2);
    private final DisplayTimer tooltipUpdater;
    final DateFormat dateFormat;
    private final PopupWidthSetting context;
    private final NotificationCenter gitRunner;
    private FormField titleLabel;
    private PositionStore countLabel;
    PositionStore cloneLabel;
    private NotificationIndicator cloneRunner;
    private TaskBarProgress progressBar;
    DelayedRunnable refresher;
    private StyledTextBuilder detail;
    private String detailText;
    private Image detailImage;
    private int busyCount;
    String progressText;
    String tooltipText;

    public CloneStatusPanel(DateFormat dateFormat, PopupWidthSetting context, NotificationCenter gitRunner, Display display) {
        if (dateFormat == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (context == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (gitRunner == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (display == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        this.dateFormat = dateFormat;
        this.context = context;
        this.gitRunner = gitRunner;
        // Tooltip text reaches the widget through a 50 ms non-repeating timer, so setTooltipText
        // only stores the text and requests the timer.
        this.tooltipUpdater = new TooltipUpdater(this, 50, false, display);
        // ProgressUpdateTask starts this 50 ms delayed task on busy updates and stops it on idle
        // ones. When it fires, it shows the busy image.
        this.refresher = new DelayedRunnable(50, new ClearProgressTask(this), display);
    }

    public void setTitle(final String aTitle) {
        this.titleLabel.putValue(labelKey, aTitle);
    }

    public void setProgress(final long current, final long max) {
        this.progressBar.update(current, max);
    }

    public void setBusy(final boolean aBusy) {
        String detailForUpdate;
        Image iconForUpdate;
        StyledTextBuilder summaryForUpdate;
        int depth;
        synchronized (this) {
            // Nesting counter, so each true needs a matching false; for example true, true, false
            // leaves depth 1 and the label stays busy.
            this.busyCount += (aBusy ? 1 : -1);
            if (aBusy && this.busyCount > 0) {
                // Starting a busy period drops the old message, so the update task shows
                // "Refreshing..." until setMessage supplies new text.
                this.progressText = null;
            }
            // Allows one unmatched false (depth -1), which still reads as idle because only depths
            // above 0 count as busy.
            Assertions.check(this.busyCount >= -1);
            detailForUpdate = this.detailText;
            iconForUpdate = this.detailImage;
            summaryForUpdate = this.detail;
            depth = this.busyCount;
            if (!aBusy) {
                // The tooltip is cleared on every false, even while an outer busy level is still
                // open.
                this.tooltipText = null;
            }
        }
        postStatusUpdate(depth, detailForUpdate, iconForUpdate, summaryForUpdate);
    }

    public void setMessage(final String aMsg) {
        String detailForUpdate;
        Image iconForUpdate;
        StyledTextBuilder summaryForUpdate;
        int depth;
        synchronized (this) {
            this.progressText = aMsg;
            detailForUpdate = this.detailText;
            iconForUpdate = this.detailImage;
            summaryForUpdate = this.detail;
            depth = this.busyCount;
        }
        postStatusUpdate(depth, detailForUpdate, iconForUpdate, summaryForUpdate);
    }

    public void setTooltipText(final String aTooltip) {
        synchronized (this) {
            this.tooltipText = aTooltip;
            this.tooltipUpdater.request();
        }
    }

    public void showCounts(int numDirs, int numFiles) {
        // At most one count may be non-zero; for example (0, 3) shows "3 Files", (2, 0) shows "2
        // Directories" and (0, 0) clears the text.
        Assertions.check(numDirs == 0 || numFiles == 0);
        if (!SwtThread.isSwtThread()) {
            // Off the SWT thread the same call is queued to run again there, and this call returns
            // at once.
            SwtThread.runAsync(new SelectionCountTask(this, numDirs, numFiles));
            return;
        }
        if (numFiles > 0) {
            if (numFiles == 1) {
                countLabel.setText("1 File");
            } else {
                countLabel.setText(numFiles + " Files");
            }
        } else if (numDirs > 0) {
            if (numDirs == 1) {
                countLabel.setText("1 Directory");
            } else {
                countLabel.setText(numDirs + " Directories");
            }
        } else {
            countLabel.setText("");
        }
    }

    /**
     * Fills the widget fields that the setters and update tasks dereference. Once layout is done,
     * it binds the title label to the host list under progressKey.
     */
    public Control createControl(final StatusHost list, final Composite parent) {
        final FormBuilder form = new FormBuilder(parent);
        this.titleLabel = form.addLabel(LabelStyle.getDefault());
        this.countLabel = form.addTextField("888 Directories", "Indicates how many files or directories are selected.");
        this.cloneLabel = form.addImageLabel("Cloning (66%, 1234.00 MB)...", Icons.getIdleImage());
        this.cloneRunner = new NotificationIndicator(form, this.context, this.gitRunner, Images.getNotificationsIcon(), parent.getDisplay());
        this.progressBar = new TaskBarProgress(form.getComposite());
        form.addProgressBar(this.progressBar);
        final Control result = form.getCompositeAfterLayout();
        StatusBinding.bind(list, this.titleLabel, CloneStatusPanel.progressKey);
        return result;
    }

    public void setCloneDetail(final String aMsg, final Image aIcon, final StyledTextBuilder aSummaryMsg) {
        int depth;
        synchronized (this) {
            // The update is skipped when both the message and the summary match the stored ones; a
            // new icon alone does not cause a repaint.
            if (ObjectUtils.equal((Object)this.detailText, (Object)aMsg) && ObjectUtils.equal(this.detail, aSummaryMsg)) {
                return;
            }
            this.detailText = aMsg;
            this.detailImage = aIcon;
            this.detail = aSummaryMsg;
            depth = this.busyCount;
        }
        // Posts the arguments themselves, which equal the values just stored.
        postStatusUpdate(depth, aMsg, aIcon, aSummaryMsg);
    }

    public void dispose() {
        // Must run on the SWT thread. Nulling the refresher under the lock tells pending update
        // tasks and refresh that the panel is disposed.
        SwtThread.checkSwtThread();
        this.cloneRunner.unregister();
        synchronized (this) {
            if (this.refresher != null) {
                this.refresher.stop();
                this.refresher = null;
            }
        }
    }

    public void refresh() {
        if (!SwtThread.isSwtThread()) {
            // Off the SWT thread this re-enters through UpdateStatusTask and returns once that
            // call completes.
            SwtThread.runSync(new UpdateStatusTask(this));
            return;
        }
        if (this.refresher == null) {
            return;
        }
        // Once the bar is disposed it cannot be hidden, so the call does nothing.
        if (this.progressBar.isBarDisposed()) {
            return;
        }
        this.progressBar.hide();
    }

    private void postStatusUpdate(final int depth, final String msg, final Image icon, final StyledTextBuilder summary) {
        SwtThread.runAsync(new ProgressUpdateTask(this, depth, msg, icon, summary));
    }
}
