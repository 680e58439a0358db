/*
 * Looks up the program's UI texts, with the English text itself serving as the key. The first
 * lookup loads the resource bundle once and caches it, and a missing bundle is cached as null too,
 * so get falls back to returning the key unchanged. The many alias lookups and fixed labels all
 * end in get; some tooltips and dialog messages skip it and return fixed English strings with any
 * file path joined in.
 */
package norterex;

import java.io.File;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NotNull;

/**
 * The program's texts. get and its variants look a text up in the bundle "norterex.messages"; the
 * English text serves as key and is returned as it is when the bundle or the key is missing.
 */
public final class Messages {

    private static final String BUNDLE_NAME = "norterex.messages";

    /**
     * bundle is null both before loading and after a failed load; the separate bundleLoaded flag
     * tells these apart, so a missing bundle is not looked for again on every call.
     */
    private static ResourceBundle bundle;
    private static boolean bundleLoaded;

    private Messages() {
    }

    @NotNull
    public static String get(@NotNull String key) {
        // A missing bundle or a missing key both give the key back, e.g. get("Delete") returns
        // "Delete" when nothing is translated.
        final ResourceBundle messages = getBundle();
        if (messages != null) {
            try {
                return messages.getString(key);
            } catch (MissingResourceException e) {
                // not translated: the key is the text
            }
        }
        return key;
    }

    /**
     * translate, format, getString, localize, message and text all return exactly get(key); format
     * takes no arguments and fills in nothing.
     */
    @NotNull
    public static String translate(@NotNull String key) {
        return get(key);
    }

    @NotNull
    public static String format(@NotNull String key) {
        return get(key);
    }

    @NotNull
    public static String getString(@NotNull String key) {
        return get(key);
    }

    @NotNull
    public static String localize(@NotNull String key) {
        return get(key);
    }

    @NotNull
    public static String message(@NotNull String key) {
        return get(key);
    }

    @NotNull
    public static String text(@NotNull String key) {
        return get(key);
    }

    /**
     * It is synchronized so that threads asking at the same time load the bundle only once. The
     * flag is set before the attempt, so a failure is final for the life of the class.
     */
    private static synchronized ResourceBundle getBundle() {
        if (!bundleLoaded) {
            bundleLoaded = true;
            try {
                // The default locale picks the bundle variant.
                bundle = ResourceBundle.getBundle(BUNDLE_NAME);
            } catch (MissingResourceException e) {
                bundle = null;
            }
        }
        return bundle;
    }

    /**
     * The text of an action that asks for more input before it runs, e.g. "Delete" gives
     * "Delete...".
     */
    @NotNull
    public static String toActionText(@NotNull String text) {
        // The ellipsis is added every time, so "Delete..." gives "Delete......".
        return text + "...";
    }

    /**
     * A label as window title: mnemonic markers and a trailing ellipsis are removed.
     */
    @NotNull
    public static String toTitle(@NotNull String label) {
        // Every '&' is removed, e.g. "&Save As..." becomes "Save As"; an escaped "&&" loses both
        // characters.
        String title = label.replace("&", "");
        // Only one trailing ASCII "..." is stripped, and only after the '&' removal, so "Open&..."
        // still loses its ellipsis.
        if (title.endsWith("...")) {
            title = title.substring(0, title.length() - "...".length());
        }
        return title;
    }

    public static String getDeleteText() {
        return get("Delete");
    }

    public static String cancelLabel() {
        return get("Cancel");
    }

    /**
     * getCancelLabel, getMenuLabel and getChooseDifferentTag all return the same translated
     * "Cancel" as cancelLabel.
     */
    public static String getCancelLabel() {
        return cancelLabel();
    }

    /**
     * The button that leaves the dialog, named in hints such as "click 'Cancel' and use ...".
     */
    public static String getMenuLabel() {
        return cancelLabel();
    }

    /**
     * The button that leaves the tag dialog, so that a different tag name can be chosen.
     */
    public static String getChooseDifferentTag() {
        return cancelLabel();
    }

    public static String insertLabel() {
        return get("Add");
    }

    public static String selectLabel() {
        return get("Edit");
    }

    public static String removeLabel() {
        return get("Remove");
    }

    public static String browseLabel() {
        return get("Browse");
    }

    public static String checkboxLabel() {
        return get("Apply to all repositories");
    }

    public static String getMoveUpText() {
        return get("Move Up");
    }

    public static String getMoveDownText() {
        return get("Move Down");
    }

    public static String showTitle() {
        return get("Show");
    }

    public static String homeTitle() {
        return get("Home");
    }

    public static String reloadTitle() {
        return get("Reload");
    }

    public static String addFavoriteText() {
        return get("Add to Favorites");
    }

    public static String addFavoriteToolTip() {
        // This and the other fixed sentences below skip the bundle and stay English under any
        // locale.
        return "Add the current pattern to the favorites.";
    }

    public static String removeFavoriteText() {
        return get("Remove from Favorites");
    }

    public static String removeFavoriteToolTip() {
        return "Remove the current pattern from the favorites.";
    }

    public static String getBackText() {
        // The key includes the angle bracket, so a translation must be stored under "< Back", and
        // likewise "Next >".
        return get("< Back");
    }

    public static String getActivateText() {
        return get("Next >");
    }

    public static String getDeactivateText() {
        return get("Finish");
    }

    /**
     * It looks up "Cancel" directly, so it matches cancelLabel for the same bundle.
     */
    public static String getCloseText() {
        return get("Cancel");
    }

    public static String getOpenTitle() {
        return get("Open");
    }

    public static String getSaveTitle() {
        return get("Save");
    }

    public static String getUnpushedDetails() {
        return "At least one of the selected commits has not been pushed yet.";
    }

    @NotNull
    public static String fileExistsMessage(@NotNull File file) {
        // The path is put in as it stands, e.g. "a/b.txt" gives "The file 'a/b.txt' already
        // exists. Do you want to overwrite it?".
        return "The file '" + file.getPath() + "' already exists. Do you want to overwrite it?";
    }

    public static String overwriteHint() {
        return "Its current content will be lost.";
    }

    public static String overwriteButton() {
        return get("Overwrite");
    }

    public static String isDirectoryMessage() {
        return "The selected path is a directory.";
    }

    public static String isDirectoryHint() {
        return "Please select a file.";
    }

    @NotNull
    public static String missingParentMessage(@NotNull File parent) {
        // Builds the question from the parent's path in the same way; createParentButton supplies
        // the matching "Create" answer.
        return "The directory '" + parent.getPath() + "' does not exist. Do you want to create it?";
    }

    public static String missingParentHint() {
        return "The file can only be written into an existing directory.";
    }

    public static String createParentButton() {
        return get("Create");
    }

    @NotNull
    public static String createParentFailedMessage(@NotNull File parent) {
        return "The directory '" + parent.getPath() + "' could not be created.";
    }

    public static String createParentFailedHint() {
        return "Please check the permissions or choose a different location.";
    }
}
