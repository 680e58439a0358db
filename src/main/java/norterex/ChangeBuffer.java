package norterex;

/**
 * Where a status query may buffer the changes it finds before they are applied; the Mercurial
 * provider applies them directly and does not use one.
 */
public interface ChangeBuffer {
}
