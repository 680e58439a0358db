package norterex;

/**
 * What a submodule command changed: a path, the repository root, or everything.
 */
public enum UpdateKind {
    PATH, ROOT, ALL
}
