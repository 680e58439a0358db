package norterex;

/**
 * What the selection of a repository view is.
 */
public enum SelectionKind {
	NODE, SUBMODULE
}
