package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * The working directory of this process.
 */
public final class WorkingDirectory {

    private WorkingDirectory() {
    }

    @NotNull
    public static File get() {
        return new File(System.getProperty("user.dir")).getAbsoluteFile();
    }
}
