package norterex;

/**
 * Thrown when the user cancels access to a stored password, e.g. by not unlocking the password
 * store.
 */
public class PasswordAccessCancelledException extends AppException {
    public PasswordAccessCancelledException() {
    }
}
