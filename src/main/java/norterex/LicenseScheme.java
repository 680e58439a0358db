package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * How a license file is checked against the key data and signature a Settings subclass supplies.
 */
public final class LicenseScheme {

    public static final LicenseScheme DEFAULT = new LicenseScheme();

    private LicenseScheme() {
    }

    /**
     * The key data and signature come in an encoded form that nothing in this program decodes, so
     * no license content can be checked against them: every license is refused. A license that
     * cannot be verified is invalid.
     */
    public boolean verify(@NotNull String keyData, @NotNull String signature, @NotNull byte[] content) {
        return false;
    }
}
