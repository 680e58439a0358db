package norterex;

/**
 * The stored key bindings of the views, as Accelerators holds them. Its users read them through
 * Accelerators itself, so it declares no member.
 */
public interface AcceleratorsProvider {
}
