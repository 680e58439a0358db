package norterex;

/**
 * The stored window bounds of the UI settings (e.g. BoundsSettings). No caller uses a member
 * through this type.
 */
public interface BoundsView {
}
