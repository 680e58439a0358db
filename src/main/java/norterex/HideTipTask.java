/*
 * Timer task that hides the tracker's tooltip once the hide delay has passed.
 */
package norterex;

class HideTipTask implements Runnable {
    final HoverTracker hover;

    HideTipTask(final HoverTracker hover) {
        this.hover = hover;
    }

    @Override
    public void run() {
        this.hover.tip.hide();
    }
}
