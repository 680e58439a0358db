package norterex;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the product's license handling: it locates the license file in the settings directory.
 * Subclasses supply the key data and signature the license is checked with, the evaluation date
 * and the support and purchase URLs. The static methods read settings given as system properties,
 * like Paths.
 */
public abstract class Settings {

    /**
     * Default location for new projects, the user's home directory.
     */
    public static final String DEFAULT_PROJECT_PATH = Paths.HOME_DIR;
    public static final String HOME_DIRECTORY = Paths.HOME_DIR;

    private static final String LICENSE_FILE_NAME = "license";

    protected final LicenseScheme scheme;
    protected final Logger3 log;
    private File settingsDirectory;

    protected Settings(@NotNull LicenseScheme scheme, @NotNull Logger3 log) {
        this.scheme = scheme;
        this.log = log;
    }

    @Nullable
    public static String getString(@NotNull String key) {
        return Paths.getString(key);
    }

    public static String getString(@NotNull String key, @Nullable String defaultValue) {
        return Paths.getString(key, defaultValue);
    }

    public static boolean getBoolean(@NotNull String key, boolean defaultValue) {
        return Paths.getBoolean(key, defaultValue);
    }

    public static int getInt(@NotNull String key, int min, int max, int defaultValue) {
        return Paths.getInt(key, min, max, defaultValue);
    }

    /**
     * Sets the settings directory that holds the license file.
     */
    public void load(@NotNull File settingsDir) {
        this.settingsDirectory = settingsDir;
        if (log.isDebugEnabled()) {
            log.debug("License file is " + getLicenseFile());
        }
    }

    /**
     * Whether the user explicitly asked for the license wizard. No such request is stored
     * anywhere, so none is pending; the license file and the stored license state decide.
     */
    public boolean isLicenseWizardRequested() {
        return false;
    }

    @NotNull
    public File getLicenseFile() {
        return new File(settingsDirectory, LICENSE_FILE_NAME);
    }

    /**
     * Returns the license file placed in the given directory (e.g. next to the installation), or
     * null if there is none.
     */
    @Nullable
    public File findLicenseFile(@NotNull File directory) {
        final File file = new File(directory, LICENSE_FILE_NAME);
        return file.isFile() ? file : null;
    }

    /**
     * Returns the license of the license file, or null if there is none or it cannot be read.
     */
    @Nullable
    public LicenseData getLicenseData() {
        final File file = getLicenseFile();
        if (!file.isFile()) {
            return null;
        }
        try {
            return readLicense(file);
        } catch (IOException e) {
            log.warn("License file " + file + " could not be read: " + e.getMessage());
        } catch (LicenseException2 e) {
            log.warn("License file " + file + " is no license: " + e.getMessage());
        }
        return null;
    }

    @NotNull
    public Configuration getConfiguration() {
        return new Configuration(getLicenseData());
    }

    /**
     * Reads the license in the given file and checks it with the key data and signature of this
     * product. A license that fails the check is returned with its error and is not valid.
     */
    @NotNull
    public LicenseData readLicense(@NotNull File file) throws IOException, LicenseException2 {
        final byte[] content = Files.readAllBytes(file.toPath());
        if (content.length == 0) {
            throw new LicenseException2("The license file " + file + " is empty.");
        }
        if (!scheme.verify(getKeyData(), getSignature(), content)) {
            return LicenseData.invalid(file, "The license could not be verified.");
        }
        throw new LicenseException2("The license file " + file + " has an unknown format.");
    }

    @Nullable
    protected abstract String getSupportUrl();

    @Nullable
    protected abstract String getPurchaseUrl();

    protected abstract String getKeyData();

    protected abstract String getSignature();

    protected abstract Date getEvaluationDate();
}
