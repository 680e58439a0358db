package norterex;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The stored license state of this installation: whether the type of usage has been chosen, and
 * the end of the evaluation. Non-commercial use has no end date.
 */
public final class LicenseTypes implements Persistable {

    // Set by the constructor, by readFrom and by the choice on the setup page.
    private boolean usageChosen;
    private Date evaluationEnd;
    private long reminderShown;

    public LicenseTypes(boolean usageChosen, @Nullable Date evaluationEnd) {
        this.usageChosen = usageChosen;
        this.evaluationEnd = evaluationEnd != null ? new Date(evaluationEnd.getTime()) : null;
    }

    /**
     * The type as written to the log and sent with the update check.
     */
    @NotNull
    public static String getLicenseType(@NotNull LicenseTypes state, @NotNull Configuration config) {
        if (config.isLicensed()) {
            return "licensed";
        }
        if (state.isExpired()) {
            return "expired";
        }
        if (state.isInEvaluation()) {
            return "evaluation";
        }
        return state.usageChosen ? "non-commercial" : "unlicensed";
    }

    @Nullable
    public Date getEvaluationEnd() {
        return evaluationEnd != null ? new Date(evaluationEnd.getTime()) : null;
    }

    public boolean isExpired() {
        return evaluationEnd != null && System.currentTimeMillis() > evaluationEnd.getTime();
    }

    public boolean isInEvaluation() {
        return evaluationEnd != null && !isExpired();
    }

    /**
     * A license (or the choice of usage) is needed before the first use and after the evaluation
     * has expired.
     */
    public boolean isLicenseRequired() {
        return !usageChosen || isExpired();
    }

    /**
     * The type of usage chosen on the setup page; an evaluation ends at the given date, null for
     * non-commercial use.
     */
    public synchronized void setUsageChosen(@Nullable Date evaluationEnd) {
        usageChosen = true;
        this.evaluationEnd = evaluationEnd != null ? new Date(evaluationEnd.getTime()) : null;
    }

    public synchronized void markReminderShown() {
        reminderShown = System.currentTimeMillis();
    }

    /**
     * Stores the state as it is held: the choice of usage, the end of the evaluation and when the
     * reminder was last shown.
     */
    public synchronized void writeTo(@NotNull StateWriter writer) throws StateException {
        writer.writeBoolean("licenseUsageChosen", usageChosen);
        StateHelper.writeDate(writer, "evaluationEnd", evaluationEnd);
        StateHelper.write(writer, "licenseReminderShown", reminderShown);
    }

    /**
     * What is not stored is not chosen: no usage chosen and no evaluation end.
     */
    public synchronized void readFrom(@NotNull StateReader reader) throws StateException {
        usageChosen = reader.readBoolean("licenseUsageChosen", false);
        evaluationEnd = StateHelper.readDate(reader, "evaluationEnd", null);
        reminderShown = StateHelper.read(reader, "licenseReminderShown", 0L);
    }
}
