package norterex;

/**
 * The context the transport and SSH configuration states are created for. The factories only pass
 * it on to the configuration they create.
 */
public interface SettingsContext {
}
