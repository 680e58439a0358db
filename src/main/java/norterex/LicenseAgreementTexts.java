/*
 * Fixed English strings for a license agreement screen, with the product name inserted into the
 * welcome message.
 */
package norterex;

public final class LicenseAgreementTexts {

    public static String agreementTitle() {
        return "License Agreement";
    }

    public static String welcomeMessage(String productName) {
        return "Welcome to " + productName + "! Please read the following license agreement carefully. You need to accept it to continue.";
    }

    public static String acceptLabel() {
        return "I understand and agree to all terms and conditions of this agreement";
    }

    public static String exitLabel() {
        return "Exit";
    }

    public static String licenseFileLabel() {
        return "License File";
    }

    public static String openBrowserLabel() {
        return "Open Browser";
    }

    /**
     * Returns a key rather than display text: "evaluationExpiredSetup" when expired is true,
     * otherwise "setup".
     */
    public static String setupKey(boolean expired) {
        return expired ? "evaluationExpiredSetup" : "setup";
    }
}
