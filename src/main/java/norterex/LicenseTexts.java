package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Texts about the license state shown in the about dialog.
 */
public final class LicenseTexts {

    private LicenseTexts() {
    }

    /**
     * Appends, after "Unlicensed", what the stored license state says about the installation; the
     * same text as EvaluationLicense.appendEvaluationInfo gives.
     */
    public static void appendUnlicensedDetails(@NotNull Configuration license, @NotNull LicenseTypes registry, @NotNull StringBuilder text) {
        EvaluationLicense.appendEvaluationInfo(license, registry, text);
    }
}
