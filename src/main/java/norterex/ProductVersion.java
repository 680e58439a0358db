/*
 * Holds the product's fixed name, channel, versions and dates in a single instance. getFullVersion
 * joins the displayed version with commit ids read from three classpath property resources.
 */
package norterex;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.Properties;

import org.jetbrains.annotations.Nullable;

public final class ProductVersion implements ProductInfo {
    /**
     * Created eagerly when the class loads; getInstance always returns this object.
     */
    private static final ProductVersion INSTANCE = new ProductVersion();
    private final Date expiryDate;
    private final Date buildDate;
    private final Date releaseDate;

    public static ProductVersion getInstance() {
        return INSTANCE;
    }

    private ProductVersion() {
        this.buildDate = DateUtil.createDate(2012, 3, 2);
        this.releaseDate = DateUtil.createDate(2012, 11, 30);
        // isEap returns false, so expiryDate is null, getExpiryDate returns null and isExpired
        // always returns false.
        this.expiryDate = this.isEap() ? new Date(this.releaseDate.getTime() + 7776000000L) : null;
    }

    public String getName() {
        return "NorteRex";
    }

    public String getChannel() {
        // Because isEap is false, the channel always ends in the release suffix.
        return "miratra.norterex." + (this.isEap() ? "eap" : "release-3");
    }

    public Date getReleaseDate() {
        return this.releaseDate;
    }

    public String getDisplayedVersion() {
        return Paths.getString("displayedVersion", "3.0.11");
    }

    public String getSchemaVersion() {
        return "3";
    }

    public boolean isEap() {
        return false;
    }

    public String getFullVersion() {
        // Each id falls back to "?" when its resource is missing or unreadable, and to an empty
        // string when the resource has no id key. For example, a missing first resource puts -?-
        // right after the displayed version.
        return this.getDisplayedVersion() + "-" + readProperty("norterex.commit", "id") + "-jgit-" + readProperty("jgit.commit", "id") + "-trilead-" + readProperty("trilead.commit", "id");
    }

    @Nullable
    public Date getExpiryDate() {
        return this.expiryDate;
    }

    public boolean isExpired() {
        if (this.expiryDate == null) {
            return false;
        }
        else {
            Date today = new Date();
            return today.after(this.expiryDate);
        }
    }

    public Date getBuildDate() {
        // Returns a copy, so callers cannot change the stored build date.
        return new Date(this.buildDate.getTime());
    }

    public String formatReleaseDate(DateFormat format) {
        return format.format(this.releaseDate);
    }

    private static String readProperty(String resourceName, String key) {
        try {
            // The leading slash looks the name up from the classpath root rather than from this
            // class's package.
            URL resource = ProductVersion.class.getResource("/" + resourceName);
            if (resource == null) {
                return "?";
            }
            else {
                Properties properties = new Properties();
                InputStream in = resource.openStream();

                try {
                    properties.load(in);
                }
                finally {
                    // Closed in finally so the stream is released even when load fails; that
                    // IOException then gives "?".
                    in.close();
                }

                String result = properties.getProperty(key);
                return result != null ? result : "";
            }
        }
        catch (IOException e) {
            return "?";
        }
    }
}
