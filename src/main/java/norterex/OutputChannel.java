package norterex;

/**
 * The channel of one owner in the output pane.
 */
public interface OutputChannel {
}
