package norterex;

/**
 * The command line options that work on a repository without starting the GUI. Like the default
 * hook, it adds no options and handles none.
 */
public class RepositoryCommandOptions extends OptionsHook {
}
