package norterex;

/**
 * Whether paths of a work tree are compared with or without regard to case (core.ignorecase).
 */
public enum PathCase {
	CASE_SENSITIVE,
	IGNORE_CASE
}
