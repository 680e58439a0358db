package norterex;

/**
 * Thrown by the dialog validators when the input of a field is not valid. The message, if any,
 * tells the user what to change; without a message the input is only incomplete.
 */
public class LicenseException extends Exception {
    public LicenseException() {
    }

    public LicenseException(String message) {
        super(message);
    }
}
