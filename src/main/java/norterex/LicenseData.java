/*
 * Holds what is known about one license file: the file, an error text, and the licensee's details
 * and dates. The invalid factory sets the error and leaves every detail null, zero or false.
 * Validity means only that the error is null, and isPersonalUse also checks isValid. install hands
 * the object to a LicenseInstaller, which reports the error to the user when there is one.
 */
package norterex;

import java.io.File;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A license read from a license file. Only a verified license has a licensee and the details
 * below; one that could not be verified carries the error that says why, and is not valid.
 */
public final class LicenseData {

    private final File file;
    /**
     * Null for a verified license; any non-null text makes isValid false.
     */
    private final String error;
    private final String licensee;
    private final String address;
    private final String email;
    private final String licenseKey;
    private final String licenseTypeName;
    /**
     * Zero on a license built by invalid.
     */
    private final int userCount;
    private final boolean personalUse;
    /**
     * These Date objects are stored and returned as given, not copied, so a caller that changes
     * one changes what this license reports.
     */
    private final Date demoUntil;
    private final Date freeUpdatesUntil;
    private final Date supportUntil;

    /**
     * A license that could not be verified.
     */
    @NotNull
    static LicenseData invalid(@NotNull File file, @NotNull String error) {
        // Passes null, zero or false for every detail; the error must be non-null, since a null
        // one would make this license count as valid.
        return new LicenseData(file, error, null, null, null, null, null, 0, false, null, null, null);
    }

    private LicenseData(@NotNull File file, @Nullable String error, @Nullable String licensee, @Nullable String address,
                        @Nullable String email, @Nullable String licenseKey, @Nullable String licenseTypeName, int userCount,
                        boolean personalUse, @Nullable Date demoUntil, @Nullable Date freeUpdatesUntil, @Nullable Date supportUntil) {
        this.file = file;
        this.error = error;
        this.licensee = licensee;
        this.address = address;
        this.email = email;
        this.licenseKey = licenseKey;
        this.licenseTypeName = licenseTypeName;
        this.userCount = userCount;
        this.personalUse = personalUse;
        this.demoUntil = demoUntil;
        this.freeUpdatesUntil = freeUpdatesUntil;
        this.supportUntil = supportUntil;
    }

    @NotNull
    public File getFile() {
        return file;
    }

    @Nullable
    public String getError() {
        return error;
    }

    public boolean isValid() {
        return error == null;
    }

    @Nullable
    public String getLicensee() {
        return licensee;
    }

    @Nullable
    public String getAddress() {
        return address;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getLicenseKey() {
        return licenseKey;
    }

    @Nullable
    public String getLicenseTypeName() {
        return licenseTypeName;
    }

    public int getUserCount() {
        return userCount;
    }

    public boolean isPersonalUse() {
        // Checks validity as well, so the personalUse flag of a license with an error still reads
        // false.
        return isValid() && personalUse;
    }

    @Nullable
    public Date getDemoUntil() {
        return demoUntil;
    }

    @Nullable
    public Date getFreeUpdatesUntil() {
        return freeUpdatesUntil;
    }

    @Nullable
    public Date getSupportUntil() {
        return supportUntil;
    }

    void install(@NotNull LicenseInstaller installer) {
        installer.install(this);
    }
}
