package norterex;

/**
 * The toggle of a repository's root model; dialogs are handed it as it is.
 */
final class RootToggle implements Toggle {
}
