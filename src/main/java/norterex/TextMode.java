package norterex;

/**
 * The text attribute of a path: set, unset, or "auto".
 */
enum TextMode {
	TRUE, FALSE, AUTO
}
