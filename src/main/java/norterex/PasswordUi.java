package norterex;

/**
 * The context a stored password is read or written through, so that the password store can turn
 * to the user where an access needs it. Such an access may be cancelled, which the store reports
 * with PasswordAccessCancelledException.
 */
public interface PasswordUi {
}
