package norterex;

/**
 * The shared view of the selected log roots. The log and project views only pass it on; the ref
 * table reads and fills it as its selection.
 */
public interface RootView {
}
