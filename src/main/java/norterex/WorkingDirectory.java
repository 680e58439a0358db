package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * The folder for this process's work files: the askpass and ssh launcher scripts, commit message
 * files. It is the system's temporary folder, so nothing is written into the folder the program was
 * started from.
 */
public final class WorkingDirectory {

    private WorkingDirectory() {
    }

    @NotNull
    public static File get() {
        return new File(System.getProperty("java.io.tmpdir")).getAbsoluteFile();
    }
}
