package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Texts about the license state shown in the about dialog.
 */
public final class LicenseTexts {

    private LicenseTexts() {
    }

    /**
     * Appends, after "Unlicensed", what the stored license state says about the installation: the
     * end of a running evaluation, or its type when it is neither licensed nor plainly unlicensed.
     */
    public static void appendUnlicensedDetails(@NotNull Configuration license, @NotNull LicenseTypes registry, @NotNull StringBuilder text) {
        final String type = LicenseTypes.getLicenseType(registry, license);
        if (registry.isInEvaluation()) {
            text.append(" (evaluation until ");
            text.append(AboutPanel.dateFormat.format(registry.getEvaluationEnd()));
            text.append(")");
        } else if (!"unlicensed".equals(type)) {
            text.append(" (");
            text.append(type);
            text.append(")");
        }
    }
}
