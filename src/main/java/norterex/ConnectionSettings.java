package norterex;

/**
 * The settings connections to other hosts are made with (the proxy settings of the preferences).
 */
public final class ConnectionSettings implements ClientConfig {
}
