package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Knows the key of the installed license and the purchase address of the product settings.
 */
public final class LicenseTracker implements LicenseCache {

    private final Settings settings;
    private volatile String licenseKey;

    public LicenseTracker(@NotNull Settings settings) {
        this.settings = settings;
    }

    public void setLicenseKey(@Nullable String licenseKey) {
        this.licenseKey = licenseKey;
    }

    /**
     * Every place is offered the product's purchase address; null where the product has none.
     */
    @Nullable
    public String get(@NotNull String key) {
        return settings.getPurchaseUrl();
    }

    public boolean hasLicense() {
        return licenseKey != null;
    }
}
