/*
 * Builds the title, message and details texts of the expiry error from the product version's name
 * and expiry date.
 */
package norterex;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Texts of the fatal error shown when this version of the product has expired.
 */
public final class FatalErrorInfo {

	private FatalErrorInfo() {
	}

	public static String getTitle() {
		return ProductVersion.getInstance().getName();
	}

	public static String getMessage() {
		return "This version of " + ProductVersion.getInstance().getName() + " has expired.";
	}

	public static String getDetails() {
		final Date expiryDate = ProductVersion.getInstance().getExpiryDate();
		final String details = "Please get a newer version.";
		// Without a known expiry date, the details are only the advice to get a newer version.
		if (expiryDate == null) {
			return details;
		}
		// Locale.US keeps the month name in English whatever the default locale is; the pattern
		// spells out the month and gives the day without a leading zero.
		return "It expired on " + new SimpleDateFormat("MMMM d, yyyy", Locale.US).format(expiryDate) + ". " + details;
	}
}
