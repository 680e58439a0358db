package norterex;

import java.io.File;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads the version of a library from the manifest of its jar file; the attributes are tried in
 * the given order.
 */
public final class LibraryInfo {

	public static final LibraryInfo DEFAULT = new LibraryInfo(new String[] {"Implementation-Version", "Bundle-Version", "Specification-Version"});

	private final String[] versionAttributes;

	private LibraryInfo(@NotNull String[] versionAttributes) {
		this.versionAttributes = versionAttributes;
	}

	/**
	 * Returns null for a directory, a file that is no jar, or a manifest without version.
	 */
	@Nullable
	public String getVersion(@NotNull File file) {
		if(!file.isFile()) {
			return null;
		}
		try {
			final JarFile jar = new JarFile(file);
			try {
				final Manifest manifest = jar.getManifest();
				if(manifest == null) {
					return null;
				}
				final Attributes attributes = manifest.getMainAttributes();
				for(String name : versionAttributes) {
					final String version = attributes.getValue(name);
					if(version != null) {
						return version;
					}
				}
				return null;
			} finally {
				jar.close();
			}
		} catch(IOException e) {
			return null;
		}
	}
}
