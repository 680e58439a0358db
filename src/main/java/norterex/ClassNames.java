package norterex;

import java.io.File;
import java.net.URISyntaxException;
import java.security.CodeSource;

import org.jetbrains.annotations.NotNull;

public final class ClassNames {

	/**
	 * @return the class path entry (jar file or class directory) the class was loaded from
	 */
	@NotNull
	public static File nameOf(@NotNull Class clazz) {
		CodeSource codeSource = clazz.getProtectionDomain().getCodeSource();
		try {
			return new File(codeSource.getLocation().toURI());
		} catch (URISyntaxException e) {
			throw new IllegalStateException("Invalid class path entry " + codeSource.getLocation() + " for " + clazz.getName(), e);
		}
	}

	private ClassNames() {
	}
}
