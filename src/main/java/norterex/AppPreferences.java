package norterex;

/**
 * The application-wide preferences. AppContext creates them first, before the window model.
 */
public final class AppPreferences {

    public AppPreferences() {
    }
}
