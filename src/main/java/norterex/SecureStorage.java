package norterex;

/**
 * Where the passwords the user chose to store are kept. Every password store of a credentials
 * entry is created for the secure storage of its entry.
 */
public final class SecureStorage {
}
