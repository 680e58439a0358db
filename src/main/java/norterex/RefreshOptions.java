package norterex;

/**
 * How a project refresh treats the paths it is given.
 */
public enum RefreshOptions {
    DEFAULT
}
