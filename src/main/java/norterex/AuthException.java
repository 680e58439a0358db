package norterex;

/**
 * The hosting service refused the login of the stored account.
 */
public final class AuthException extends Exception {
}
