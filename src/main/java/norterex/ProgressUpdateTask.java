/*
 * Applies one snapshot of the panel's status to the clone label on the SWT thread. When the busy
 * depth is above 0, it shows the panel's current progress message and tooltip and starts the
 * delayed busy-image task. Otherwise it stops that task and shows the idle message, icon and
 * detail, with the current time added to the detail.
 */
package norterex;

import java.util.Date;

import org.eclipse.swt.graphics.Image;

class ProgressUpdateTask implements Runnable {
    final int busyDepth;
    final String text;
    final Image icon;
    final StyledTextBuilder detailText;
    final CloneStatusPanel owner;

    ProgressUpdateTask(CloneStatusPanel owner,int depth, String message, Image i,  StyledTextBuilder styled) {
        this.owner = owner;
        this.busyDepth = depth;
        this.text = message;
        this.icon = i;
        this.detailText = styled;
    }

    @Override
    public void run() {
        if (this.busyDepth > 0) {
            synchronized (this) {
                // The default is written back to the panel, so later busy updates also show it
                // until setMessage replaces it.
                if (this.owner.progressText == null) {
                    this.owner.progressText = "Refreshing...";
                }
                if (this.owner.refresher == null) {
                    return;
                }
                this.owner.refresher.start();
            }
            // Reads the message and tooltip from the panel at run time rather than from the
            // snapshot, so the latest values are shown.
            this.owner.cloneLabel.setText(this.owner.progressText);
            this.owner.cloneLabel.setToolTip(this.owner.tooltipText);
            return;
        }
        // When not busy, the refresher is stopped so the busy image is not applied afterwards;
        // after dispose the label is left as it is.
        synchronized (this) {
            if (this.owner.refresher == null) {
                return;
            }
            this.owner.refresher.stop();
        }
        this.owner.cloneLabel.setText(this.text);
        // A null icon falls back to the idle image.
        this.owner.cloneLabel.setImage((this.icon != null) ? this.icon : Icons.getIdleImage());
        if (this.detailText != null) {
            // show the detail with the current time appended
            final StyledTextBuilder summary = this.detailText.copy();
            // For example, a detail of "Cloned" becomes "Cloned (" + the formatted current time +
            // ")".
            summary.append(" (");
            summary.append(this.owner.dateFormat.format(new Date()));
            summary.append(")");
            this.owner.cloneLabel.setDetail(summary);
            return;
        }
        // This is reached only when detailText is null, so the label's detail is set to null.
        this.owner.cloneLabel.setDetail(this.detailText);
    }
}
