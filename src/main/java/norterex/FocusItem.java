package norterex;

/**
 * The item that has the focus in a changes view.
 */
public interface FocusItem {
    boolean isOpenable();
}
