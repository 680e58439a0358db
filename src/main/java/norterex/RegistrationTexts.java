/*
 * Registration strings: most are fixed English text, while the register, purchase and
 * purchase-update titles are looked up through Messages.get using English keys.
 */
package norterex;

import java.text.MessageFormat;

public class RegistrationTexts {

    public static String registerTitle() {
        return Messages.get("Register");
    }

    public static String registerPrompt() {
        return "Enter registration data.";
    }

    public static String registerButtonLabel() {
        return "Register";
    }

    public static String purchaseTitle() {
        return Messages.get("Purchase");
    }

    /**
     * The text of purchaseUpdateName is used as the lookup key, so the name and the key cannot
     * drift apart.
     */
    public static String purchaseUpdateTitle() {
        return Messages.get(purchaseUpdateName());
    }

    public static String purchaseUpdateName() {
        return "Purchase Update";
    }

    public static String licenseFileLabel() {
        return "License File";
    }

    public static String registerErrorMessage() {
        return "An error occurred while registering the license file!";
    }

    /**
     * MessageFormat fills {0}: an error of "disk full" gives "Details: disk full", and a null
     * message gives "Details: null".
     */
    public static String detailsMessage(String error) {
        return MessageFormat.format("Details: {0}", error);
    }

    public static String wrongLicenseFileMessage() {
        return "You've chosen the current license file.\nPlease choose a different one.";
    }

    public static String chooseLicenseFile() {
        return "Please choose the license file.";
    }

    public static String readErrorTitle() {
        return "The license file could not be read.";
    }

    public static String readErrorMessage() {
        return "Please make sure you've chosen a valid license file.";
    }

    /**
     * Plain concatenation with no lookup, unlike registerTitle: a product named X gives "Register
     * X".
     */
    public static String registerTitleFor(String productName) {
        return "Register " + productName;
    }
}
