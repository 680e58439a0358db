package norterex;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

/**
 * What the installed license allows. Without a valid license with a licensee, the program is
 * unlicensed and runs as evaluation.
 */
public final class Configuration {

    private final LicenseData license;

    public Configuration(@Nullable LicenseData license) {
        this.license = license != null && license.isValid() && license.getLicensee() != null ? license : null;
    }

    public boolean isLicensed() {
        return license != null;
    }

    public boolean isUnlicensed() {
        return license == null;
    }

    public boolean isRegistered() {
        return license != null && license.getDemoUntil() == null;
    }

    public boolean isEvaluation() {
        return license == null;
    }

    public boolean isDemo() {
        return license != null && license.getDemoUntil() != null;
    }

    /**
     * A demo license issued to a named licensee with its own address.
     */
    public boolean isPersonalizedDemo() {
        return isDemo() && license.getAddress() != null;
    }

    @Nullable
    public String getLicenseeName() {
        return license != null ? license.getLicensee() : null;
    }

    @Nullable
    public String getAddress() {
        return license != null ? license.getAddress() : null;
    }

    @Nullable
    public String getEmail() {
        return license != null ? license.getEmail() : null;
    }

    @Nullable
    public String getLicenseKey() {
        return license != null ? license.getLicenseKey() : null;
    }

    public int getUserCount() {
        return license != null ? license.getUserCount() : 0;
    }

    public boolean hasLicenseTypeName() {
        return license != null && license.getLicenseTypeName() != null;
    }

    /**
     * With withUserCount, a count above zero is appended, e.g. "Commercial (5 users)".
     */
    @Nullable
    public String getLicenseTypeName(boolean withUserCount) {
        if (!hasLicenseTypeName()) {
            return null;
        }
        final String name = license.getLicenseTypeName();
        return withUserCount && getUserCount() > 0 ? name + " (" + getUserCount() + " users)" : name;
    }

    @Nullable
    public Date getDemoUntil() {
        return license != null ? license.getDemoUntil() : null;
    }

    @Nullable
    public Date getFreeUpdatesUntil() {
        return license != null ? license.getFreeUpdatesUntil() : null;
    }

    @Nullable
    public Date getSupportUntil() {
        return license != null ? license.getSupportUntil() : null;
    }

    public boolean isSupportUnlimited() {
        return license != null && license.getSupportUntil() == null;
    }

    /**
     * Whether new versions are looked for automatically (the update server is told "checking"
     * then, "check" otherwise). Same properties as the update checker's enabled flag.
     */
    public boolean isChecking() {
        return !Paths.getBoolean("disableCheckForNewVersion", Paths.getBoolean("disable-check-for-new-version", false));
    }

    /**
     * The update channel asked for, from the property "updateChannel".
     */
    public String getUpdateChannel() {
        return Paths.getString("updateChannel", "release");
    }

    /**
     * Milliseconds between automatic update checks: the property "updateCheckIntervalDays"
     * (1 to 365, default 1) in days.
     */
    public long getUpdateInterval() {
        return Paths.getInt("updateCheckIntervalDays", 1, 365, 1) * 24L * 60L * 60L * 1000L;
    }
}
