package norterex;

/**
 * The status view of a project window, created from the window's settings.
 */
public interface OutputStatusView {
}
