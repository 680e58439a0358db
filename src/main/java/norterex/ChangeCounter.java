package norterex;

/**
 * Shared by the parts of a project view that take part in counting its changes. One instance per
 * view.
 */
public final class ChangeCounter {
}
