/*
 * Offers one Renew Support action, and only when the license cache holds a purchase URL for this
 * notification's kind; performing the action opens that URL in the browser.
 */
package norterex;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Tells that the support period has ended and offers to open the purchase address, where the
 * product has one.
 */
final class SupportExpiredNotification extends Notification {

	private final String renewAction = createActionId("renew");

	private final String kind;
	private final LicenseCache purchaseUrls;

	SupportExpiredNotification(@NotNull MainLauncher launcher, @NotNull String kind, @NotNull String id, @NotNull String message, @NotNull Severity severity, boolean dismissable, @NotNull LicenseCache purchaseUrls) {
		super(kind, id, message, severity, dismissable);
		this.kind = kind;
		this.purchaseUrls = purchaseUrls;
	}

	@Override
	public List describe(@NotNull StyledTextAppender out) {
		// The cache is read on each call, so whether the action is listed follows the cache's
		// current state.
		if (purchaseUrls.get(kind) == null) {
			return Collections.emptyList();
		}
		return Collections.singletonList(new ActionItem(renewAction, "Renew Support"));
	}

	@Override
	public void performAction(@NotNull String action) {
		if (action.equals(renewAction)) {
			// Looked up again instead of kept from describe, so a URL that has since gone opens
			// nothing.
			final String url = purchaseUrls.get(kind);
			if (url != null) {
				BrowserLauncher.open(url);
			}
		}
	}
}
