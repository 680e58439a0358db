package norterex;

/**
 * Holds the binding sources of the views. Its users reach them through Accelerators itself, so it
 * declares no member.
 */
public interface AcceleratorsHolder {
}
