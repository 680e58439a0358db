package norterex;

/**
 * What a log window was opened for: the whole repository, or a single file in it.
 */
public enum StartMode {
	REPOSITORY, FILE
}
