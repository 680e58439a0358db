package norterex;

/**
 * The diff that diff blocks belong to.
 */
public final class DiffModel {
}
