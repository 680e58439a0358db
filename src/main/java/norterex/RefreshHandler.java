package norterex;

/**
 * Told while a status scan moves on to the next directory, so what was collected so far can be
 * shown.
 */
public interface RefreshHandler {

    void refresh();
}
