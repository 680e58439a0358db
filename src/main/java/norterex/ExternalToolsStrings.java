/*
 * Supplies the fixed English texts for the external tools settings page, mostly as literals. The
 * wildcard label and pattern tip come from Labels.
 */
package norterex;

public final class ExternalToolsStrings {

    public static String getFilePatternTitle() {
        return "File Pattern";
    }

    public static String getWildcardLabel() {
        return Labels.getWildcards();
    }

    public static String getPatternTip() {
        return Labels.getPatternHelp();
    }

    public static String getDescription() {
        return "Define external tools (e.g. file editors or viewers) which will be used when the Open command is invoked. The following list is searched from top to down until a matching pattern is found.";
    }

    public static String getPatternPrompt() {
        return "Please enter the file pattern.";
    }

    /**
     * Appends a fixed suffix to the given name, e.g. "Editor" gives "Editor working directory".
     */
    public static String getWorkingDirectoryLabel(String name) {
        return name + " working directory";
    }

    public static String getFileDirectoryLabel() {
        return "File's directory";
    }

    public static String getRunInLabel() {
        return "Run In";
    }

    public static String getExternalToolsTitle() {
        return "External Tools";
    }

    public static String getWildcardHint() {
        return "Valid wildcards are ?\u00A0(one arbitrary character) and *\u00A0(any number of arbitrary characters). Separate multiple patterns by comma. Example:\u00A0*.txt,\u00A0*.html";
    }
}
