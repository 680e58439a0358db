/*
 * Predicate over status records; NameSetMatcher matches records by their status value.
 */
package norterex;

public interface EntryMatcher {
    boolean matches(StatusRecord status);
}
