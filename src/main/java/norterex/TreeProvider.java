package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Given with a watch registration: the file whose changes the registration is about.
 */
public interface TreeProvider {

	@NotNull
	File getFile();

}
