package norterex;

/**
 * Restricts a status query to tracked entries. Passed along with the query; the Mercurial
 * provider reads nothing from it.
 */
public interface ResultFilter2 {
}
