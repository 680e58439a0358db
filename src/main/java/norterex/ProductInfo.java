package norterex;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

/**
 * Name, version and dates of the product.
 */
public interface ProductInfo {

    /**
     * The title of the About dialog.
     */
    static String getDialogTitle() {
        return "About " + ProductVersion.getInstance().getName();
    }

    String getName();

    String getDisplayedVersion();

    String getFullVersion();

    Date getReleaseDate();

    Date getBuildDate();

    boolean isEap();

    @Nullable
    Date getExpiryDate();

    boolean isExpired();
}
