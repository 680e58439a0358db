/*
 * License settings for the evaluation build. It uses LicenseScheme.DEFAULT and its own logger,
 * fixed key and signature strings, no support or purchase URL, and the product build date as the
 * evaluation date. A static helper appends evaluation text to a license description being built.
 */
package norterex;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jetbrains.annotations.Nullable;

public final class EvaluationLicense extends Settings {
    public static void appendEvaluationInfo(Configuration config, LicenseTypes clock, StringBuilder builder) {
        // Nothing is appended for a configuration that is not an evaluation.
        if (!config.isEvaluation()) {
            return;
        }

        // Format the evaluation info
        Date evalUntil = clock.getEvaluationEnd();
        // With an end date, the suffix shows the month abbreviation and day in the default locale;
        // without one, it states non-commercial use.
        if (evalUntil != null) {
            builder.append(" (evaluation until ");
            DateFormat format = new SimpleDateFormat("MMM d");
            builder.append(format.format(evalUntil));
            builder.append(")");
        } else {
            builder.append(" (for non-commercial use only)");
        }
    }

    public EvaluationLicense() {
        super(LicenseScheme.DEFAULT, LoggerFactory.getLogger("norterex.license"));
    }

    @Override
    @Nullable
    protected String getSupportUrl() {
        return null;
    }

    @Override
    protected String getPurchaseUrl() {
        return null;
    }

    @Override
    protected String getKeyData() {
        return "AWt-rLm9c-mYlpw-rHOkd->TN0N-becyB-WgCvw-LRhpO->u5>z";
    }

    @Override
    protected String getSignature() {
        return "3H-0JGdn-4b6Xc-zoz4Z-wz<xj";
    }

    @Override
    protected Date getEvaluationDate() {
        // getBuildDate returns a fresh Date copy, so changing the returned value leaves the stored
        // build date untouched.
        return ProductVersion.getInstance().getBuildDate();
    }

}
