package norterex;

/**
 * The state of a block that a merge style paints.
 */
public interface ToggleState {
}
