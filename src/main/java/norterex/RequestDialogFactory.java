/*
 * Builds the message dialog for a request. The URL comes from the request source by key, and the
 * title is the purchase-update text when a license is present, otherwise the purchase text.
 */
package norterex;

public class RequestDialogFactory {

    public static MessageDialog create(LicenseCache requestSource, String key, String message, ProgressMonitor monitor) {
        String url = requestSource.get(key);
        String titleKey = requestSource.hasLicense() ? RegistrationTexts.purchaseUpdateTitle() : RegistrationTexts.purchaseTitle();

        return new MessageDialog(titleKey, url, message, monitor);
    }
}
