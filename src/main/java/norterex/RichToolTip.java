package norterex;

import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Tooltips that are shown when the mouse rests on the owner control. The tip shell is created lazily.
 */
public final class RichToolTip {
    private final Control owner;
    /**
     * These fields are package-private so HoverTracker, HideTipTask and DisposeHideListener can
     * read and replace them.
     */
    Shell tipShell;
    StyledText tipText;
    String text;
    private StyleRange[] styleRanges;
    HoverListener hoverListener;
    /**
     * -1 equals SWT.DEFAULT, so computeSize uses the content's natural width.
     */
    int wrapWidth = -1;
    /**
     * With the default -1, timerExec schedules nothing and the tip stays until mouse exit or the
     * next hover.
     */
    int hideDelay = -1;

    /**
     * The tip shell is a child of the owner's shell, so the dispose listener is what removes it
     * along with the owner.
     */
    public RichToolTip(@NotNull final Control owner) {
        this.owner = owner;

        owner.addMouseTrackListener(new HoverTracker(this, owner));

        owner.addDisposeListener(new DisposeHideListener(this));
    }

    /**
     *
     * @param newText new tip text
     */
    public void setText(final String newText) {
        if (newText == null) {
            this.setContent(null);
        } else {
            final StyledTextBuilder builder = new StyledTextBuilder(
                    owner);
            builder.append(newText);
            this.setContent(builder);
        }
    }

    /**
     *
     * @param content the tip content (text + style ranges)
     */
    public void setContent(final StyledTextBuilder content) {
        this.text = content == null ? null : content.getText();
        this.styleRanges = content == null ? null : content.getStyleRanges();
        // Empty text counts as no text, so no empty tip shell is ever shown.
        if (this.text != null && this.text.length() == 0) {
            this.text = null;
            this.styleRanges = null;
        }

        if (this.text == null) {
            this.hide();
        } else if (this.tipText == null) {
            Assertions.assertTrue(tipShell == null);
        } else {
            // A visible tip is updated in place and resized to fit the new content.
            applyText();
            this.tipShell.setSize(this.tipShell
                    .computeSize(this.wrapWidth, -1));
        }
    }

    /**
     *
     * @param hoverListener listener to notify when the mouse hovers over the owner
     */
    public void setHoverListener(final HoverListener hoverListener) {
        this.hoverListener = hoverListener;
    }

    /**
     *
     * @param hideDelay hide delay (ms)
     */
    public void setHideDelay(final int hideDelay) {
        this.hideDelay = hideDelay;
    }

    /**
     * Disposing the shell also disposes tipText; both are cleared so the next hover builds new
     * widgets. Repeated calls do nothing more.
     */
    void hide() {
        if (this.tipShell != null) {
            this.tipShell.dispose();
            tipShell = null;
        }
        this.tipText = null;
    }

    void applyText() {
        this.tipText.setText(this.text);
        this.tipText.setStyleRanges(this.styleRanges);
    }
}
