package norterex;

import java.io.File;

import joptsimple.OptionSet;

import org.jetbrains.annotations.Nullable;

/**
 * The command line options that work on the stored projects without starting the GUI. Like the
 * default hook, it adds no options and handles none.
 */
public class ProjectCommandOptions extends OptionsHook {
    public boolean handleOptions(OptionSet optionSet, ProjectStoreFactory projectStoreFactory, @Nullable File workingDirectory) {
        return false;
    }
}
