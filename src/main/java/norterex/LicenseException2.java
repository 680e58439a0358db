package norterex;

/**
 * A license file could not be read as a license.
 */
public class LicenseException2 extends Exception {

    public LicenseException2(String message) {
        super(message);
    }
}
