package norterex;

import java.util.Locale;

import org.eclipse.swt.SWT;

/**
 * Answers which operating system and SWT window system the application runs on, and which of the
 * platform specific UI adjustments apply.
 */
public final class Platform {

    private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH);

    private Platform() {
    }

    public static boolean isWindows() {
        return OS_NAME.startsWith("windows");
    }

    public static boolean isMac() {
        return OS_NAME.startsWith("mac");
    }

    public static boolean isLinux() {
        return OS_NAME.startsWith("linux");
    }

    /**
     * Every system other than Windows is Unix-like, macOS included.
     */
    public static boolean isUnix() {
        return !isWindows();
    }

    public static boolean isGtk() {
        return "gtk".equals(SWT.getPlatform());
    }

    public static boolean isCocoa() {
        return "cocoa".equals(SWT.getPlatform());
    }

    /**
     * On macOS, preferences and related items live in the application menu, so the windows bind a
     * reduced set of actions.
     */
    public static boolean isCompact() {
        return isMac();
    }

    /**
     * Windows does not set HOME, so child processes get it explicitly.
     */
    public static boolean needsHomeVariable() {
        return isWindows();
    }

    /**
     * The native Windows tree expands and collapses on double-click itself.
     */
    public static boolean suppressesDoubleClick() {
        return isWindows();
    }

    /**
     * GTK window managers decorate bordered shells unless they have no trim.
     */
    public static boolean usesNoTrimPopups() {
        return isGtk();
    }

    public static boolean needsTextSizeWorkaround() {
        return isGtk();
    }

    public static boolean needsPadding() {
        return isCocoa();
    }

    /**
     * GTK does not repaint owner-drawn tree items whose text did not change.
     */
    public static boolean needsFullRedraw() {
        return isGtk();
    }

    /**
     * Owner-drawn cells need 10 extra pixels of width on macOS.
     */
    public static boolean needsExtraWidth() {
        return isMac();
    }

    /**
     * GTK cells are shifted one pixel to the right.
     */
    public static boolean needsPixelOffset() {
        return isGtk();
    }
}
