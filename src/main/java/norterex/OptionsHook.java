/*
 * Default hook for extra command-line options: it adds none, handles none and reports false.
 */
package norterex;

import java.io.File;

import joptsimple.OptionParser;
import joptsimple.OptionSet;

public class OptionsHook {
    public void addOptions(OptionParser parser) {
    }

    public boolean handleOptions(OptionSet optionSet, AppDirs context, File sshConfigDirectory) {
        return false;
    }
}
