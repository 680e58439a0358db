package norterex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

/**
 * The user's norterex.properties. Its entries are settings the program reads as system
 * properties (see Paths); a property given on the command line (-Dkey=value) wins over the file.
 */
public final class PropertiesFile {

	private final File file;
	private final Properties properties = new Properties();
	/**
	 * Set when the file is missing or defaults were added to it, so save has something to write.
	 */
	private boolean modified;

	public PropertiesFile(@NotNull File file) {
		this.file = file;
	}

	/**
	 * Reads the file, if there is one, and makes its entries system properties. The folders stay
	 * the given ones. Logging is not set up yet, so a file that can't be read is reported on
	 * stderr and left out.
	 *
	 * @return the folders to use from now on
	 */
	@NotNull
	public AppDirs applyTo(@NotNull AppDirs dirs) {
		if (file.isFile()) {
			try {
				final InputStream in = new FileInputStream(file);
				try {
					properties.load(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				System.err.println("Could not read \"" + file.getAbsolutePath() + "\": " + e.getMessage());
			}
		} else {
			modified = true;
		}
		apply(properties);
		return dirs;
	}

	/**
	 * Adds the entries of the bundled resource that the file does not have yet; they apply at
	 * once. The resource is part of the program, so failing to read it is unexpected.
	 *
	 * @param resource the class path resource, like "/norterex.properties"
	 */
	public void loadDefaults(@NotNull String resource) {
		final InputStream in = PropertiesFile.class.getResourceAsStream(resource);
		if (in == null) {
			throw new CgRuntimeException("Resource " + resource + " not found");
		}
		final Properties defaults = new Properties();
		try {
			try {
				defaults.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new CgRuntimeException(e);
		}
		final Properties added = new Properties();
		for (Enumeration names = defaults.propertyNames(); names.hasMoreElements(); ) {
			final String name = (String)names.nextElement();
			if (!properties.containsKey(name)) {
				added.setProperty(name, defaults.getProperty(name));
			}
		}
		if (!added.isEmpty()) {
			properties.putAll(added);
			modified = true;
		}
		apply(added);
	}

	/**
	 * Writes the file if it is missing or defaults were added to it. A failure is reported on
	 * stderr; the settings still apply to this run.
	 */
	public void save() {
		if (!modified) {
			return;
		}
		try {
			final OutputStream out = new FileOutputStream(file);
			try {
				properties.store(out, "NorteRex settings, read as system properties");
			} finally {
				out.close();
			}
			modified = false;
		} catch (IOException e) {
			System.err.println("Could not write \"" + file.getAbsolutePath() + "\": " + e.getMessage());
		}
	}

	private static void apply(@NotNull Properties entries) {
		for (Enumeration names = entries.propertyNames(); names.hasMoreElements(); ) {
			final String name = (String)names.nextElement();
			if (System.getProperty(name) == null) {
				System.setProperty(name, entries.getProperty(name));
			}
		}
	}
}
