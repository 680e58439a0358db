package norterex;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed English strings for the clone pages.
 */
public class CloneTexts {

    public static String missingUrlMessage() {
        return "Please specify the URL of the repository to clone.";
    }

    public static String unsupportedUrlMessage() {
        return "The URL does not refer to a supported type of repository.";
    }

    public static String invalidLocalRepositoryMessage() {
        return "Please specify the directory of a local repository.";
    }

    /**
     * Names the enabled types, e.g. "Remote Git, SVN or Hg repository".
     */
    public static String remoteRepositoryOption(boolean git, boolean svn, boolean hg) {
        return "Remote " + joinTypes(git, svn, hg) + "repository";
    }

    /**
     * Names the enabled types, e.g. "Local Git or Hg repository". SVN has no local option.
     */
    public static String localRepositoryOption(boolean git, boolean hg) {
        return "Local " + joinTypes(git, false, hg) + "repository";
    }

    public static String localDirectoryLabel() {
        return "Directory";
    }

    public static String localDirectoryDialogMessage() {
        return "Select the directory of the local repository to clone.";
    }

    public static String repositoryTypeDialogTitle() {
        return "Repository Type";
    }

    public static String urlLabel() {
        return "URL";
    }

    public static String projectNameLabel() {
        return "Project name";
    }

    /**
     * The enabled type names followed by a space, the last two joined by "or"; empty when none is
     * enabled.
     */
    private static String joinTypes(boolean git, boolean svn, boolean hg) {
        List<String> names = new ArrayList<String>();
        if (git) {
            names.add("Git");
        }
        if (svn) {
            names.add("SVN");
        }
        if (hg) {
            names.add("Hg");
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            if (i > 0) {
                builder.append(i == names.size() - 1 ? " or " : ", ");
            }
            builder.append(names.get(i));
        }
        if (builder.length() > 0) {
            builder.append(' ');
        }
        return builder.toString();
    }
}
