package norterex;

import java.net.URL;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tells release builds from development runs and describes objects for debug logging.
 */
public final class BuildFlags {

    /**
     * A release build runs from the packaged jar; a development run loads its classes from the
     * compiler's output directory.
     */
    private static final boolean RELEASE_BUILD = isLoadedFromJar();

    private BuildFlags() {
    }

    public static boolean isReleaseBuild() {
        return RELEASE_BUILD;
    }

    /**
     * A shell is described by its class and title, any other object by its class and identity
     * hash code.
     */
    @NotNull
    public static String describe(@Nullable Object object) {
        if (object == null) {
            return "null";
        }
        final String className = object.getClass().getName();
        final String name = className.substring(className.lastIndexOf('.') + 1);
        if (object instanceof Shell && !((Shell)object).isDisposed()) {
            return name + " '" + ((Shell)object).getText() + "'";
        }
        return name + "@" + Integer.toHexString(System.identityHashCode(object));
    }

    private static boolean isLoadedFromJar() {
        final URL url = BuildFlags.class.getResource("BuildFlags.class");
        return url != null && "jar".equals(url.getProtocol());
    }
}
